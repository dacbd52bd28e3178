package com.welvotor.phone;

/**
 * A time zone id such as "Canada/Eastern".
 */
public class TimeZoneInfo {
    private String timeZone;

    /**
     * The id is stored unchecked; TSDeviceTimeZone resolves it through TimeZone.
     */
    public TimeZoneInfo(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getTimeZone() {
        return timeZone;
    }
}

package com.welvotor.phone;

import java.util.TimeZone;

import org.renratro.sipxconfig.device.DeviceTimeZone;

/**
 * The device time zone of an extension, or of the whole phone system.
 */
public class TSDeviceTimeZone extends DeviceTimeZone {

    public TSDeviceTimeZone(ExtInfo extInfo) {
        // TimeZone.getTimeZone returns GMT for an id it does not know, so a misspelled id raises
        // no error.
        super(TimeZone.getTimeZone(extInfo.getTimeZoneInfo().getTimeZone()));
    }

    public TSDeviceTimeZone(WelvoTorInfo tsInfo) {
        super(TimeZone.getTimeZone(tsInfo.getTimeZoneInfo().getTimeZone()));
    }
}

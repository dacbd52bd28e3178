package org.renratro.sipxconfig.device;

import java.util.TimeZone;

/**
 * The time zone a device is set to.
 */
public class DeviceTimeZone {
    private TimeZone m_tz;

    public DeviceTimeZone(TimeZone tz) {
        m_tz = tz;
    }

    /**
     * With the getter named getM_tz, the bean property name is "m_tz".
     */
    public TimeZone getM_tz() {
        return m_tz;
    }
}

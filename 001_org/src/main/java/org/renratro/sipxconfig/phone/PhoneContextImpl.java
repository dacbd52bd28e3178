/*
 * Lets a phone reach the system's device defaults. TSGrandstreamPhone.initialize reads them
 * through getPhoneDefaults, so setPhoneDefaults has to run before that call.
 */
package org.renratro.sipxconfig.phone;

import org.renratro.sipxconfig.device.DeviceDefaults;

/**
 * Where a phone finds its system's directory and defaults.
 */
public class PhoneContextImpl {
    private String m_systemDirectory;

    private DeviceDefaults m_phoneDefaults;

    public void setSystemDirectory(String systemDirectory) {
        m_systemDirectory = systemDirectory;
    }

    public DeviceDefaults getPhoneDefaults() {
        return m_phoneDefaults;
    }

    public void setPhoneDefaults(DeviceDefaults phoneDefaults) {
        m_phoneDefaults = phoneDefaults;
    }
}

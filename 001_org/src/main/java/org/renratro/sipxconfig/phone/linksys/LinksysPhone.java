/*
 * Configures a Linksys SPA phone. It maps each line's account data to and from that line's
 * settings, takes phone-wide defaults from the shared device defaults, and writes one XML profile
 * per phone through a Velocity template. initialize must run before any defaults are read, because
 * it registers the bean that getSettingValue falls back on when a setting holds no value.
 * setLineInfo and getLineInfo are inverses over the same seven paths, with the proxy packed into a
 * single setting.
 */
package org.renratro.sipxconfig.phone.linksys;

import java.util.TimeZone;

import org.renratro.sipxconfig.device.DeviceDefaults;
import org.renratro.sipxconfig.device.VelocityProfileGenerator;
import org.renratro.sipxconfig.phone.Line;
import org.renratro.sipxconfig.phone.LineInfo;
import org.renratro.sipxconfig.phone.Phone;
import org.renratro.sipxconfig.setting.SettingEntry;

public class LinksysPhone extends Phone {

    /**
     * Each path is group and setting name; the setting names are the phone's own keys, those of a
     * line without their "_N_" ending.
     */
    private static final String NTP_SERVER = "System/Primary_NTP_Server";
    private static final String PRI_DNS = "System/Primary_DNS";
    private static final String SEC_DNS = "System/Secondary_DNS";
    private static final String ADMIN_PASSWD = "System/Admin_Passwd";
    private static final String VOICEMAIL = "Phone/Voice_Mail_Number";
    private static final String TIME_ZONE = "Regional/Time_Zone";

    private static final String DISPLAY_NAME = "Ext/Display_Name";
    private static final String USER_ID = "Ext/User_ID";
    private static final String PASSWORD = "Ext/Password";
    private static final String AUTH_ID = "Ext/Auth_ID";
    private static final String PROXY = "Ext/Proxy";
    private static final String SIP_PORT = "Ext/SIP_Port";
    private static final String SHORT_NAME = "Ext/Short_Name";

    public LinksysPhone(LinksysModel model) {
        super(model);
        setPhoneTemplate("linksys/spa.xml.vm");
    }

    @Override
    public void initialize() {
        addDefaultBeanSettingHandler(new LinksysPhoneDefaults(getPhoneContext().getPhoneDefaults()));
    }

    @Override
    public String getPhoneFilename() {
        // The file is named after the serial number, e.g. spa000e08000115.xml for the phone the
        // test reads.
        return "spa" + getSerialNumber() + ".xml";
    }

    @Override
    public void generateProfiles() {
        // There is a single profile: the phone template rendered with this phone as its context
        // and written under getPhoneFilename.
        generateProfile(new VelocityProfileGenerator(this), getPhoneTemplate(), getPhoneFilename());
    }

    /**
     * The proxy is the registration server and its port, e.g. "10.0.0.1:5060".
     */
    @Override
    protected void setLineInfo(Line line, LineInfo externalLine) {
        line.setSettingValue(DISPLAY_NAME, externalLine.getDisplayName());
        line.setSettingValue(USER_ID, externalLine.getUserId());
        line.setSettingValue(PASSWORD, externalLine.getPassword());
        line.setSettingValue(AUTH_ID, externalLine.getAuthUserId());
        // Server and port are joined with one colon, and getLineInfo splits the value back on that
        // colon, so the server part must not contain one.
        line.setSettingValue(PROXY, externalLine.getRegistrationServer() + ":" + externalLine.getRegistrationServerPort());
        line.setSettingValue(SIP_PORT, externalLine.getSipPort());
        line.setSettingValue(SHORT_NAME, externalLine.getLabel());
    }

    @Override
    protected LineInfo getLineInfo(Line line) {
        LineInfo lineInfo = new LineInfo();
        lineInfo.setDisplayName(line.getSettingValue(DISPLAY_NAME));
        lineInfo.setUserId(line.getSettingValue(USER_ID));
        lineInfo.setPassword(line.getSettingValue(PASSWORD));
        lineInfo.setAuthUserId(line.getSettingValue(AUTH_ID));
        // Expects the value written by setLineInfo. A proxy with no colon leaves proxy[1] out of
        // range and throws, and a null value throws before the split.
        String[] proxy = line.getSettingValue(PROXY).split(":");
        lineInfo.setRegistrationServer(proxy[0]);
        lineInfo.setRegistrationServerPort(proxy[1]);
        lineInfo.setSipPort(line.getSettingValue(SIP_PORT));
        lineInfo.setLabel(line.getSettingValue(SHORT_NAME));
        return lineInfo;
    }

    /** Bean that provides the default values of the phone's settings */
    public static class LinksysPhoneDefaults {
        /**
         * Shared defaults of all devices; each getter below reads one of them.
         */
        private DeviceDefaults m_defaults;

        LinksysPhoneDefaults(DeviceDefaults defaults) {
            m_defaults = defaults;
        }

        @SettingEntry(path = NTP_SERVER)
        public String getNtpServer() {
            return m_defaults.getPriNtpServer();
        }

        @SettingEntry(path = PRI_DNS)
        public String getPriDns() {
            return m_defaults.getPriDnsServer();
        }

        @SettingEntry(path = SEC_DNS)
        public String getSecDns() {
            return m_defaults.getSecDnsServer();
        }

        @SettingEntry(path = ADMIN_PASSWD)
        public String getAdminPasswd() {
            return m_defaults.getAdminPasswd();
        }

        @SettingEntry(path = VOICEMAIL)
        public String getVoicemail() {
            return m_defaults.getm_voicemail();
        }

        /** The raw offset of the time zone, e.g. "GMT-05:00". */
        @SettingEntry(path = TIME_ZONE)
        public String getTimeZone() {
            // Only the raw offset is used, so daylight saving is ignored. For example, US/Pacific
            // gives -28800000 ms, which is -480 minutes and GMT-08:00.
            TimeZone tz = m_defaults.getTimeZone().getM_tz();
            int minutes = tz.getRawOffset() / 60000;
            // The sign is chosen first, and hours and minutes come from the absolute value, so
            // -330 minutes gives GMT-05:30 rather than a negative remainder.
            return String.format("GMT%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
        }
    }
}

/*
 * Configures a Polycom SoundPoint phone. Line account data is mapped to and from the phone's reg
 * settings, phone-wide defaults come from the shared device defaults, and each phone gets two
 * files. The first, <mac>.cfg, comes from the mac-address template and names the second,
 * phone<mac>.cfg, which holds the settings. initialize must run before defaults are read, since it
 * registers the bean consulted when a setting holds no value. setLineInfo and getLineInfo use the
 * same eight paths, with the line-key count stored as text.
 */
package org.renratro.sipxconfig.phone.polycom;

import org.renratro.sipxconfig.device.DeviceDefaults;
import org.renratro.sipxconfig.device.VelocityProfileGenerator;
import org.renratro.sipxconfig.phone.Line;
import org.renratro.sipxconfig.phone.LineInfo;
import org.renratro.sipxconfig.phone.Phone;
import org.renratro.sipxconfig.setting.SettingEntry;

public class PolycomPhone extends Phone {

    /**
     * Each path is group and setting name; the setting names are the phone's own keys.
     */
    private static final String SNTP_SERVER = "sntp/tcpIpApp.sntp.address";
    private static final String GMT_OFFSET = "sntp/tcpIpApp.sntp.gmtOffset";
    private static final String PRI_DNS = "dns/device.dns.serverAddress";
    private static final String SEC_DNS = "dns/device.dns.altSrvAddress";
    private static final String VOICEMAIL = "msg/msg.mwi.1.callBack";
    private static final String ADMIN_PASSWD = "auth/device.auth.localAdminPassword";

    private static final String DISPLAY_NAME = "reg/displayName";
    private static final String ADDRESS = "reg/address";
    private static final String LABEL = "reg/label";
    private static final String AUTH_ID = "reg/auth.userId";
    private static final String PASSWORD = "reg/auth.password";
    private static final String SERVER = "reg/server.1.address";
    private static final String SERVER_PORT = "reg/server.1.port";
    private static final String LINE_KEYS = "reg/lineKeys";

    /**
     * The templates are read from the etc directory through the phone's template engine.
     */
    public PolycomPhone(PolycomModel model, String etcDir) {
        super(model);
        setPhoneTemplate("polycom/phone.cfg.vm");
    }

    @Override
    public void initialize() {
        addDefaultBeanSettingHandler(new PolycomPhoneDefaults(getPhoneContext().getPhoneDefaults()));
    }

    /** {@code <mac>.cfg}, which names {@code phone<mac>.cfg}. */
    @Override
    public String getPhoneFilename() {
        // The serial plus .cfg. generateProfiles prefixes phone for the second file, e.g.
        // 0004f2000116.cfg and phone0004f2000116.cfg.
        return getSerialNumber() + ".cfg";
    }

    @Override
    public void generateProfiles() {
        // Both profiles are regenerated on each call: the first uses ApplicationConfiguration, the
        // second a plain generator over the phone template.
        generateProfile(new ApplicationConfiguration(this), "polycom/mac-address.cfg.vm", getPhoneFilename());
        generateProfile(new VelocityProfileGenerator(this), getPhoneTemplate(), "phone" + getPhoneFilename());
    }

    @Override
    protected void setLineInfo(Line line, LineInfo externalLine) {
        line.setSettingValue(DISPLAY_NAME, externalLine.getDisplayName());
        // The user id is stored under reg/address, and getLineInfo reads it back from there as the
        // user id.
        line.setSettingValue(ADDRESS, externalLine.getUserId());
        line.setSettingValue(LABEL, externalLine.getLabel());
        line.setSettingValue(AUTH_ID, externalLine.getAuthUserId());
        line.setSettingValue(PASSWORD, externalLine.getPassword());
        line.setSettingValue(SERVER, externalLine.getRegistrationServer());
        line.setSettingValue(SERVER_PORT, externalLine.getRegistrationServerPort());
        // Stored as decimal text, e.g. 2 becomes "2"; getLineInfo parses it back.
        line.setSettingValue(LINE_KEYS, String.valueOf(externalLine.getExtAppearance()));
    }

    @Override
    protected LineInfo getLineInfo(Line line) {
        LineInfo lineInfo = new LineInfo();
        lineInfo.setDisplayName(line.getSettingValue(DISPLAY_NAME));
        lineInfo.setUserId(line.getSettingValue(ADDRESS));
        lineInfo.setLabel(line.getSettingValue(LABEL));
        lineInfo.setAuthUserId(line.getSettingValue(AUTH_ID));
        lineInfo.setPassword(line.getSettingValue(PASSWORD));
        lineInfo.setRegistrationServer(line.getSettingValue(SERVER));
        lineInfo.setRegistrationServerPort(line.getSettingValue(SERVER_PORT));
        // Needs a decimal integer here; a null or non-numeric value makes Integer.valueOf throw
        // NumberFormatException.
        lineInfo.setExtAppearance(Integer.valueOf(line.getSettingValue(LINE_KEYS)));
        return lineInfo;
    }

    /** Bean that provides the default values of the phone's settings */
    public static class PolycomPhoneDefaults {
        /**
         * Shared defaults of all devices; each getter below reads one of them.
         */
        private DeviceDefaults m_defaults;

        PolycomPhoneDefaults(DeviceDefaults defaults) {
            m_defaults = defaults;
        }

        @SettingEntry(path = SNTP_SERVER)
        public String getSntpServer() {
            return m_defaults.getPriNtpServer();
        }

        /** The raw offset of the time zone, in seconds. */
        @SettingEntry(path = GMT_OFFSET)
        public int getGmtOffset() {
            // Converts milliseconds to seconds using the raw offset only, so daylight saving is
            // ignored. For example, US/Pacific gives -28800000 / 1000 = -28800.
            return m_defaults.getTimeZone().getM_tz().getRawOffset() / 1000;
        }

        @SettingEntry(path = PRI_DNS)
        public String getPriDns() {
            return m_defaults.getPriDnsServer();
        }

        @SettingEntry(path = SEC_DNS)
        public String getSecDns() {
            return m_defaults.getSecDnsServer();
        }

        @SettingEntry(path = VOICEMAIL)
        public String getVoicemail() {
            return m_defaults.getm_voicemail();
        }

        @SettingEntry(path = ADMIN_PASSWD)
        public String getAdminPasswd() {
            return m_defaults.getAdminPasswd();
        }
    }
}

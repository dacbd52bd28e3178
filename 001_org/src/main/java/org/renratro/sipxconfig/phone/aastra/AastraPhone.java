/*
 * Configures Aastra SIP phones. It registers default-value beans on the phone and on each line,
 * and their @SettingEntry getters supply values for the setting paths declared here.
 * generateProfiles builds a phone configuration and shortens digit-only first names on the line
 * appearances of 480i models. It then renders a per-phone file named by serial number and a
 * network file shared by every phone. setLineInfo and getLineInfo copy the same seven values
 * between a line's settings and a LineInfo, and time zone settings come from a fixed map of zone
 * ids to Aastra name and code pairs.
 */
package org.renratro.sipxconfig.phone.aastra;

import java.util.HashMap;
import java.util.Map;

import org.renratro.sipxconfig.common.User;
import org.renratro.sipxconfig.device.DeviceDefaults;
import org.renratro.sipxconfig.device.VelocityProfileGenerator;
import org.renratro.sipxconfig.phone.Line;
import org.renratro.sipxconfig.phone.LineAppearanceKey;
import org.renratro.sipxconfig.phone.LineInfo;
import org.renratro.sipxconfig.phone.Phone;
import org.renratro.sipxconfig.setting.SettingEntry;

public class AastraPhone extends Phone {

    public static final String BEAN_ID = "aastra";

    private static final String ADMIN_PASSWD = "SysConfig/admin password:";
    private static final String OPT_PRI_DNS = "NetConfig/dns1:";
    private static final String OPT_SEC_DNS = "NetConfig/dns2:";
    private static final String TIME_ZONE_NAME = "TimeZoneName/time zone name:";
    private static final String TIME_ZONE = "TimeZone/time zone code:";

    private static final String SCREEN_NAME = "Subscriber_Information/sip screen name:";
    private static final String DISPLAY_NAME = "Subscriber_Information/sip display name:";
    private static final String USER_ID = "Subscriber_Information/sip user name:";
    private static final String PASSWORD = "Subscriber_Information/sip password:";
    private static final String AUTH_ID = "Subscriber_Information/sip auth name:";
    private static final String OPT_PRI_NTP = "Subscriber_Information/time server1:";
    private static final String OPT_SEC_NTP = "Subscriber_Information/time server2:";
    private static final String TFTP_SERVER = "Subscriber_Information/tftp server:";

    private static final String PROXY = "Proxy_Registration/sip proxy ip:";
    private static final String REGISTRAR = "Proxy_Registration/sip registrar ip:";
    private static final String PROXY_PORT = "Proxy_Registration/sip proxy port:";
    private static final String REGISTRAR_PORT = "Proxy_Registration/sip registrar port:";
    private static final String RTP_PORT = "Proxy_Registration/sip rtp port:";

    private String m_networkTemplate;

    public AastraPhone(AastraModel model) {
        super(model);
        // The constructor fixes both template paths; the setters can replace them before profiles
        // are generated.
        setPhoneTemplate("aastra/mac-address.vm");
        setNetworkTemplate("aastra/aastra.vm");
    }

    @Override
    public void initialize() {
        // Each call wraps the phone context's DeviceDefaults in a new defaults bean and registers
        // it as the source of values for its annotated paths.
        AastraPhoneDefaults defaults = new AastraPhoneDefaults(getPhoneContext().getPhoneDefaults());
        addDefaultBeanSettingHandler(defaults);
    }

    @Override
    public void initializeLine(Line line) {
        // Each line gets its own defaults bean bound to that line, so user-derived values follow
        // the line's user.
        AastraLineDefaults lineDefaults = new AastraLineDefaults(getPhoneContext().getPhoneDefaults(), line);
        line.addDefaultBeanSettingHandler(lineDefaults);
    }

    public String getNetworkTemplate() {
        return m_networkTemplate;
    }

    public void setNetworkTemplate(String networkTemplate) {
        m_networkTemplate = networkTemplate;
    }

    /**
     * phone configuration file name
     *
     */
    @Override
    public String getPhoneFilename() {
      // Each phone writes its own file; for example, serial 00085d0a1b2c gives 00085d0a1b2c.cfg.
      return getSerialNumber() + ".cfg";
    }

    /**
     * network configuration file name - there is only one network configuration file per
     * bank of aastra phones
     */
    public String getNetworkFilename() {
        // The name is constant, so every Aastra phone writes to the same file and each generation
        // rewrites it.
        return "aastra.cfg";
    }

    private void shortenFirstNames(AastraPhoneConfiguration phone) {

	int size = 0;
	char currChar;
	String firstName;
	String correctedName = "";
	boolean shortenActionFlag = true;
	int i;

        /* Shorten the first name if it consists only of digits and it is longer than 8 digits
         * and the model is 480i
         * and the last name is empty
	 */

        if (phone.getModel().contains("480i") && phone.doLineAppearancesExist()) {

                size = phone.getLineAppearances().size();

                for (i = 0; i < size; i++) {

		    // The list is indexed afresh on each pass, and the size is read once before the loop.
		    LineAppearanceKey key = phone.getLineAppearances().get(i);
                    firstName = key.getLAInfo().getFirstName();

                    // Only a non-empty first name with an empty last name qualifies; any other key
                    // is left unchanged.
                    if (!"".equals(firstName) && "".equals(key.getLAInfo().getLastName())) {

                        int j;
			int strLen = firstName.length();

			/* Strip out white spaces and dashes if any */
			correctedName = "";
			// Both values are reset for each key, so one key's result cannot carry over to the
			// next.
			shortenActionFlag = true;
			for (j = 0; j < strLen; j++) {
			    currChar = firstName.charAt(j);
			    // Spaces and dashes are dropped and digits are kept. Any other character abandons
			    // the key.
			    if (Character.isWhitespace(currChar) ||
				currChar == '-') {
				continue;
                            } else if (Character.isDigit(currChar)) {
				correctedName += currChar;
                            } else {
				/* The first name is not only digits - skip the action */
				shortenActionFlag = false;
	    		        break;
                            }
                        }

			strLen = correctedName.length();

			/* Keep only the last 8 digits */

                        if (shortenActionFlag && strLen > 8) {
			     // This writes into the LineAppearance held by the key, so the change reaches the
			     // configuration that is rendered next.
			     key.getLAInfo().setFirstName(correctedName.substring(correctedName.length() - 8));
                        }
                     }
                 }
	}
    }

    @Override
    public void generateProfiles() {
        AastraPhoneConfiguration phone = new AastraPhoneConfiguration(this);

        // This has to run before the phone profile is rendered, or the template would see the
        // unshortened names.
        shortenFirstNames(phone);
        generateProfile(phone, getPhoneTemplate(), getPhoneFilename());

        // The network profile is built from the same phone but rendered to the shared file name.
        AastraNetworkConfiguration network = new AastraNetworkConfiguration(this);
        generateProfile(network, getNetworkTemplate(), getNetworkFilename());
    }

    @Override
    protected void setLineInfo(Line line, LineInfo externalLine) {
        // These seven paths are written on the line itself; the secondary time server and the
        // proxy settings are not copied.
        line.setSettingValue(DISPLAY_NAME, externalLine.getDisplayName());
        line.setSettingValue(USER_ID, externalLine.getUserId());
        line.setSettingValue(PASSWORD, externalLine.getPassword());
        line.setSettingValue(AUTH_ID, externalLine.getAuthUserId());
        line.setSettingValue(RTP_PORT, externalLine.getRtpPort());
        line.setSettingValue(OPT_PRI_NTP, externalLine.getTimeServer1());
        line.setSettingValue(TFTP_SERVER, externalLine.getTftpServer());
    }

    @Override
    protected LineInfo getLineInfo(Line line) {
        // This mirrors setLineInfo field for field, so a round trip keeps these seven values.
        LineInfo lineInfo = new LineInfo();
        lineInfo.setUserId(line.getSettingValue(USER_ID));
        lineInfo.setDisplayName(line.getSettingValue(DISPLAY_NAME));
        lineInfo.setPassword(line.getSettingValue(PASSWORD));
        lineInfo.setAuthUserId(line.getSettingValue(AUTH_ID));
        lineInfo.setRtpPort(line.getSettingValue(RTP_PORT));
        lineInfo.setTimeServer1(line.getSettingValue(OPT_PRI_NTP));
        lineInfo.setTftpServer(line.getSettingValue(TFTP_SERVER));
        return lineInfo;
    }

    /** Aastra time zone name and code pair */
    public static class AastraPhoneTimeZone {
	/**
	 * The name feeds the time zone name setting and the code feeds the time zone code setting.
	 */
	private String tzName;
        private String tzCode;

	AastraPhoneTimeZone(String name, String code) {
	    setTZName(name);
            setTZCode(code);
        }

	public void setTZName(String name) {
	    tzName = name;
        }

	public String getTZName() {
	    return tzName;
        }

	public void setTZCode(String code) {
	    tzCode = code;
        }

	public String getTZCode() {
	    return tzCode;
        }

    }

    /** Bean that provided default values used to configure phone */
    public static class AastraPhoneDefaults {
        private DeviceDefaults m_defaults;
	/**
	 * The map is built for each defaults bean and keyed by time zone id as returned by the default
	 * zone's getID.
	 */
	private Map<String, AastraPhoneTimeZone> tzNamesMap;

        AastraPhoneDefaults(DeviceDefaults defaults) {
            m_defaults = defaults;
	    tzNamesMap = new HashMap<String, AastraPhoneTimeZone>();
	    initializeTzMap();
        }

	private void initializeTzMap() {
            /* possible default time zone settings on the Aastra   */
	    tzNamesMap.put("US/Hawaii", new AastraPhoneTimeZone("US-Hawaii", "HST"));
	    tzNamesMap.put("US/Alaska", new AastraPhoneTimeZone("US-Alaska", "AKS"));
	    tzNamesMap.put("US/Pacific", new AastraPhoneTimeZone("US-Pacific", "PST"));
	    tzNamesMap.put("US/Mountain", new AastraPhoneTimeZone("US-Mountain", "MST"));
	    tzNamesMap.put("America/Chihuahua", new AastraPhoneTimeZone("MX-Chihuahua", "MST"));
            tzNamesMap.put("US/Arizona", new AastraPhoneTimeZone("US-Mountain", "MST"));
	    tzNamesMap.put("US/Central", new AastraPhoneTimeZone("US-Central", "CST"));
	    tzNamesMap.put("Canada/Saskatchewan", new AastraPhoneTimeZone("CA-Saskatchewan", "EST"));
	    tzNamesMap.put("America/Mexico_City", new AastraPhoneTimeZone("MX-Mexico City", "CST"));
	    tzNamesMap.put("America/Guatemala", new AastraPhoneTimeZone("GT-Guatemala", "CST"));
	    tzNamesMap.put("Canada/Eastern", new AastraPhoneTimeZone("CA-Eastern", "EST"));
	    tzNamesMap.put("US/East-Indiana", new AastraPhoneTimeZone("US-Eastern", "EST"));
	    tzNamesMap.put("America/Bogota", new AastraPhoneTimeZone("CO-Bogota", "COS"));
	    tzNamesMap.put("Canada/Atlantic", new AastraPhoneTimeZone("CA-Atlantic", "AST"));
	    tzNamesMap.put("America/Santiago", new AastraPhoneTimeZone("CL-Santiago", "CLS"));
	    tzNamesMap.put("Canada/Newfoundland", new AastraPhoneTimeZone("CA-Newfoundland", "NST"));
	    tzNamesMap.put("America/Buenos_Aires", new AastraPhoneTimeZone("AR-Buenos Aires", "ART"));
	    tzNamesMap.put("America/Sao_Paulo", new AastraPhoneTimeZone("BR-Sao Paulo", "BRS"));
	    tzNamesMap.put("America/South_Georgia", new AastraPhoneTimeZone("GS-South Georgia", "GST"));
	    tzNamesMap.put("Atlantic/Azores", new AastraPhoneTimeZone("PT-Azores", "AZO"));
	    tzNamesMap.put("Europe/Belgrade", new AastraPhoneTimeZone("YU-Belgrade", "CST"));
	    tzNamesMap.put("Europe/Sarajevo", new AastraPhoneTimeZone("BA-Sarajevo", "EET"));
	    tzNamesMap.put("Europe/Brussels", new AastraPhoneTimeZone("BE-Brussels", "CET"));
	    tzNamesMap.put("Europe/Amsterdam", new AastraPhoneTimeZone("NL-Amsterdam", "CET"));
	    tzNamesMap.put("Europe/Bucharest", new AastraPhoneTimeZone("RO-Bucharest", "EET"));
	    tzNamesMap.put("Europe/Athens", new AastraPhoneTimeZone("GR-Athens", "EET"));
            tzNamesMap.put("Europe/Moscow", new AastraPhoneTimeZone("RU-Moscow", "MSK"));
	    tzNamesMap.put("Asia/Yekaterinburg", new AastraPhoneTimeZone("RU-Yekaterinburg", "YEK"));
	    tzNamesMap.put("Asia/Krasnoyarsk", new AastraPhoneTimeZone("RU-Krasnoyarsk", "KRA"));
	    tzNamesMap.put("Asia/Singapore", new AastraPhoneTimeZone("SG-Singapore", "SGT"));
	    tzNamesMap.put("Asia/Taipei", new AastraPhoneTimeZone("TW-Taipei", "CST"));
	    tzNamesMap.put("Australia/Perth", new AastraPhoneTimeZone("AU-Perth", "WST"));
	    tzNamesMap.put("Asia/Irkutsk", new AastraPhoneTimeZone("RU-Irkutsk", "IRK"));
	    tzNamesMap.put("Asia/Tokyo", new AastraPhoneTimeZone("JP-Tokyo", "JST"));
	    tzNamesMap.put("Asia/Yakutsk", new AastraPhoneTimeZone("RU-Yakutsk", "YAK"));
	    tzNamesMap.put("Australia/Darwin", new AastraPhoneTimeZone("AU-Darwin", "CST"));
	    tzNamesMap.put("Australia/Adelaide", new AastraPhoneTimeZone("AU-Adelaide", "CST"));
	    tzNamesMap.put("Australia/Brisbane", new AastraPhoneTimeZone("AU-Brisbane", "EST"));
	    tzNamesMap.put("Asia/Vladivostok", new AastraPhoneTimeZone("RU-Vladivostok", "VLA"));
	    tzNamesMap.put("Pacific/Guam", new AastraPhoneTimeZone("GU-Guam", "CST"));
	    tzNamesMap.put("Asia/Magadan", new AastraPhoneTimeZone("RU-Magadan", "MAG"));
	    tzNamesMap.put("Pacific/Fiji", new AastraPhoneTimeZone("FJ-Fiji", "NZT"));
	    tzNamesMap.put("Pacific/Auckland", new AastraPhoneTimeZone("NZ-Auckland", "NZS"));
        }

        @SettingEntry(path = ADMIN_PASSWD)
        public String getAdminPasswd() {
            // Surrounding whitespace is removed before the password reaches the profile.
            return m_defaults.getAdminPasswd().trim();
        }

        @SettingEntry(path = OPT_PRI_DNS)
        public String getPriDNS() {
            return m_defaults.getPriDnsServer();
        }

        @SettingEntry(path = OPT_SEC_DNS)
        public String getSecDNS() {
            return m_defaults.getSecDnsServer();
        }

        @SettingEntry(path = OPT_PRI_NTP)
        public String getPriNTP() {
            return m_defaults.getPriNtpServer();
        }

        @SettingEntry(path = OPT_SEC_NTP)
        public String getSecNTP() {
            return m_defaults.getSecNtpServer();
        }

        @SettingEntry(path = TFTP_SERVER)
        public String getTftpServer() {
            return m_defaults.getTftpServer();
        }

        @SettingEntry(path = TIME_ZONE_NAME)
        public String getTimeZoneName() {
	    // Name and code come from the same map entry, keyed by the default time zone's id; a zone
	    // missing from the map gives no value, so the phone keeps its own.
	    AastraPhoneTimeZone tz = tzNamesMap.get(m_defaults.getTimeZone().getM_tz().getID());
	    return tz == null ? null : tz.getTZName();
        }

        @SettingEntry(path = TIME_ZONE)
        public String getTimeZone() {
	    AastraPhoneTimeZone tz = tzNamesMap.get(m_defaults.getTimeZone().getM_tz().getID());
	    return tz == null ? null : tz.getTZCode();
        }

    }

    /** Bean with values used in velocity to line defaults */
    public static class AastraLineDefaults {
        /**
         * The bean holds the shared device defaults for server values and the line for
         * user-derived values.
         */
        private DeviceDefaults m_defaults;
        private Line m_line;

        AastraLineDefaults(DeviceDefaults defaults, Line line) {
            m_defaults = defaults;
            m_line = line;
        }

        @SettingEntry(path = AUTH_ID)
        public String getAuthorizationId() {
            // The auth id is the same value as the user name, so it is null when the line has no
            // user.
            return getAddress();
        }

        @SettingEntry(path = USER_ID)
        public String getAddress() {
            // Each user-based getter returns null for a line that has no user.
            User u = m_line.getUser();
            if (u != null) {
                return u.getUserName();
            }

            return null;
        }

        @SettingEntry(path = PASSWORD)
        public String getAuthorizationPassword() {
            User u = m_line.getUser();
            if (u != null) {
                return u.getSipPassword();
            }

            return null;
        }

        @SettingEntry(path = DISPLAY_NAME)
        public String getDisplayName() {
            User u = m_line.getUser();
            if (u != null) {
                return u.getDisplayName();
            }

            return null;
        }

        @SettingEntry(path = SCREEN_NAME)
        public String getScreenName() {
            // The screen name reuses the user's display name, so both settings get the same value.
            User u = m_line.getUser();
            if (u != null) {
                return u.getDisplayName();
            }

            return null;
        }

        @SettingEntry(path = PROXY)
        public String getProxy() {
            // The proxy and the registrar both take the proxy server address.
            return m_defaults.getProxyServerAddr();
        }

        @SettingEntry(path = PROXY_PORT)
        public String getProxyPort() {
            // Both port settings take the proxy server's SIP port.
            return m_defaults.getProxyServerSipPort();
        }

        @SettingEntry(path = REGISTRAR)
        public String getRegistrar() {
            return m_defaults.getProxyServerAddr();
        }

        @SettingEntry(path = REGISTRAR_PORT)
        public String getRegistrarPort() {
            return m_defaults.getProxyServerSipPort();
        }
    }
}

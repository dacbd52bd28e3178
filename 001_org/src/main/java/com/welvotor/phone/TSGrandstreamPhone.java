package com.welvotor.phone;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.renratro.sipxconfig.device.DeviceDefaults;
import org.renratro.sipxconfig.device.VelocityProfileGenerator;
import org.renratro.sipxconfig.phone.Line;
import org.renratro.sipxconfig.phone.LineInfo;
import org.renratro.sipxconfig.phone.Phone;
import org.renratro.sipxconfig.phone.grandstream.GrandstreamModel;
import org.renratro.sipxconfig.setting.SettingEntry;

/**
 * A Grandstream phone; its file {@code cfg<mac>} holds P-values, as text or in the phone's binary
 * format.
 */
public class TSGrandstreamPhone extends Phone {

    /**
     * Each path is group and P-value; a line's paths are those of account 1, and the template
     * gives the other accounts' P-values.
     */
    private static final String ADMIN_PASSWD = "phone/P2";
    private static final String NTP_SERVER = "phone/P30";
    private static final String TIME_ZONE = "phone/P64";

    private static final String SERVER = "account/P47";
    private static final String USER_ID = "account/P35";
    private static final String AUTH_ID = "account/P36";
    private static final String PASSWORD = "account/P34";
    private static final String DISPLAY_NAME = "account/P3";
    private static final String SIP_PORT = "account/P40";

    /**
     * Text format is the default; setTextFormatEnabled(false) selects the binary file.
     */
    private boolean textFormatEnabled = true;

    /**
     * The templates are read from the etc directory through the phone's template engine, and the
     * file is written into the phone's tftp root.
     */
    public TSGrandstreamPhone(GrandstreamModel model, String etcDir, String tftpDir) {
        super(model);
        setPhoneTemplate("grandstream/cfg.vm");
    }

    public void setTextFormatEnabled(boolean textFormatEnabled) {
        this.textFormatEnabled = textFormatEnabled;
    }

    @Override
    public void initialize() {
        // The phone context and its defaults must be set before initialize, since
        // GrandstreamPhoneDefaults reads them on every call.
        addDefaultBeanSettingHandler(new GrandstreamPhoneDefaults(getPhoneContext().getPhoneDefaults()));
    }

    @Override
    public String getPhoneFilename() {
        // A serial number "000B82000119" gives "cfg000B82000119".
        return "cfg" + getSerialNumber();
    }

    /**
     * The template writes one "Pn = value" a line: the text format as it is.
     */
    @Override
    public void generateProfiles() {
        StringWriter text = new StringWriter();
        // The whole template output is kept in memory first, because the binary format needs all
        // of it before writing.
        generateProfile(new VelocityProfileGenerator(this), getPhoneTemplate(), text);
        File file = new File(getTftpRoot(), getPhoneFilename());
        try {
            if (textFormatEnabled) {
                FileUtils.writeStringToFile(file, text.toString(), StandardCharsets.UTF_8);
            } else {
                FileUtils.writeByteArrayToFile(file, encode(text.toString()));
            }
        } catch (IOException ioe) {
            // Callers see an unchecked exception naming the file, not an IOException.
            throw new RuntimeException("Could not generate profile " + file, ioe);
        }
    }

    /**
     * The binary format: the body "Pn=value&...&gnkey=0b82", padded to an even length, after a
     * 16-byte header: the whole file's length in 16-bit words (4 bytes), a checksum that makes the
     * 16-bit sum of all words 0, the 6 bytes of the MAC address, CR LF CR LF. All big-endian.
     */
    private byte[] encode(String text) {
        StringBuilder body = new StringBuilder();
        // Blank lines are dropped; only the first " = " becomes "=", so "P2 = admin" gives
        // "P2=admin".
        for (String line : text.split("\n")) {
            if (!line.isBlank()) {
                body.append(line.trim().replaceFirst(" = ", "=")).append('&');
            }
        }
        // Every pair ends with "&", so the gnkey pair is always last and the body is never empty.
        byte[] bodyBytes = body.append("gnkey=0b82").toString().getBytes(StandardCharsets.UTF_8);
        // An odd body gets one zero byte, as allocate fills with zeros: a 19-byte body gives 16 +
        // 19 + 1 = 36 bytes.
        int length = 16 + bodyBytes.length + bodyBytes.length % 2;
        ByteBuffer file = ByteBuffer.allocate(length);
        // The length counts 16-bit words, not bytes: 36 bytes is 18.
        file.putInt(length / 2);
        // Kept 0 so the checksum adds nothing to the sum below; overwritten at offset 4.
        file.putShort((short) 0);
        // The serial number must be 12 hex digits without separators; "000B82000119" gives bytes
        // 00 0B 82 00 01 19, and a shorter one throws StringIndexOutOfBoundsException.
        for (int i = 0; i < 12; i += 2) {
            file.put((byte) Integer.parseInt(getSerialNumber().substring(i, i + 2), 16));
        }
        file.put("\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        file.put(bodyBytes);
        int sum = 0;
        for (int i = 0; i < length; i += 2) {
            sum += file.getShort(i);
        }
        // The cast keeps the low 16 bits of -sum, so adding it makes the 16-bit sum of all words
        // 0.
        file.putShort(4, (short) -sum);
        return file.array();
    }

    @Override
    protected void setLineInfo(Line line, LineInfo externalLine) {
        // setLineInfo and getLineInfo use the same six paths, so a LineInfo written by one reads
        // back unchanged through the other.
        line.setSettingValue(SERVER, externalLine.getRegistrationServer());
        line.setSettingValue(USER_ID, externalLine.getUserId());
        line.setSettingValue(AUTH_ID, externalLine.getAuthUserId());
        line.setSettingValue(PASSWORD, externalLine.getPassword());
        line.setSettingValue(DISPLAY_NAME, externalLine.getDisplayName());
        line.setSettingValue(SIP_PORT, externalLine.getSipPort());
    }

    @Override
    protected LineInfo getLineInfo(Line line) {
        LineInfo lineInfo = new LineInfo();
        lineInfo.setRegistrationServer(line.getSettingValue(SERVER));
        lineInfo.setUserId(line.getSettingValue(USER_ID));
        lineInfo.setAuthUserId(line.getSettingValue(AUTH_ID));
        lineInfo.setPassword(line.getSettingValue(PASSWORD));
        lineInfo.setDisplayName(line.getSettingValue(DISPLAY_NAME));
        lineInfo.setSipPort(line.getSettingValue(SIP_PORT));
        return lineInfo;
    }

    /** Bean that provides the default values of the phone's settings */
    public static class GrandstreamPhoneDefaults {
        private DeviceDefaults defaults;

        GrandstreamPhoneDefaults(DeviceDefaults defaults) {
            this.defaults = defaults;
        }

        @SettingEntry(path = ADMIN_PASSWD)
        public String getAdminPasswd() {
            return defaults.getAdminPasswd();
        }

        @SettingEntry(path = NTP_SERVER)
        public String getNtpServer() {
            return defaults.getPriNtpServer();
        }

        /** The raw offset of the time zone in minutes, plus 720. */
        @SettingEntry(path = TIME_ZONE)
        public int getTimeZone() {
            // getRawOffset is in milliseconds and ignores daylight saving; UTC-5 gives -18000000 /
            // 60000 + 720 = 420, and UTC gives 720.
            return defaults.getTimeZone().getM_tz().getRawOffset() / 60000 + 720;
        }
    }
}

/*
 * Checks the generated configuration files of each phone family end to end. Each test builds
 * extension records, runs PhoneConfigImpl into a temporary folder and reads back the files it
 * writes. Shared site values come from info, so the expected addresses, passwords and the
 * US/Pacific offset all trace back to it. Success is a null return from generateCfgFiles, and bad
 * input must raise PhoneConfigException with an exact message.
 */
package com.welvotor.phone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.welvotor.exception.PhoneConfigException;

public class PhoneConfigImplTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aastraGetsItsLineKeysAndOwnTimeZone() throws Exception {
        // The keys are given with order 2 then 1, and the expected softkeys come out sorted by
        // order value, so 121 is softkey1 and 120 is softkey2.
        ExtInfo ext = ext("115", "00085D000115", "Aastra 480i", "Remote",
                new LineAppearance("120", "2", "blf", "Mary", "Major"),
                new LineAppearance("121", "1", "speeddial", "555-123-45678", ""));
        ext.setTimeZone("Canada/Eastern");
        ext.setTimeZoneInfo(new TimeZoneInfo("Canada/Eastern"));
        generate(ext);

        // The mac is upper case here, but the file name is lower case.
        String cfg = read("00085d000115.cfg");
        assertContains(cfg, "sip user name: 115\n", "sip password: secret115\n", "sip display name: Ext 115\n",
                "sip proxy ip: pbx.example.com\n", "sip registrar ip: pbx.example.com\n", "sip proxy port: 5060\n",
                "softkey1 type: speeddial\nsoftkey1 label: 12345678 \nsoftkey1 value: 121\n"
                        + "softkey2 type: blf\nsoftkey2 label: Mary Major\nsoftkey2 value: 120\n");
        // The extension's own Canada/Eastern time zone info overrides the site's US/Pacific in the
        // shared aastra.cfg.
        assertContains(read("aastra.cfg"), "admin password: admin\n", "dns1: 192.168.1.1\n", "dns2: 192.168.1.3\n",
                "time zone name: CA-Eastern\n", "time zone code: EST\n");

        // A zone with no Aastra name leaves the phone's own.
        ext.setTimeZoneInfo(new TimeZoneInfo("US/Eastern"));
        generate(ext);
        assertContains(read("aastra.cfg"), "time zone name: \n", "time zone code: \n");
    }

    @Test
    public void badDescriptionsAreTold() throws Exception {
        assertFails("Nokia 6 is not supported", ext("115", "a", "Nokia 6", null));
        // Macs a and A count as one phone, so mixing Polycom and Linksys on it is refused.
        assertFails("Not all phone types are equal for the same mac address",
                ext("115", "a", "Polycom 501", null), ext("116", "A", "Linksys SPA941/942", null));
        // Three extensions on one Polycom 301 exceed its limit of 2 lines.
        assertFails("Polycom SoundPoint IP 300 does not support 3 lines", ext("115", "a", "Polycom 301", null),
                ext("116", "a", "Polycom 301", null), ext("117", "a", "Polycom 301", null));
    }

    @Test
    public void polycomSharesOneKeyPerEntityAndCountsItsRuns() throws Exception {
        // new String gives the two keys distinct objects with equal text. Only one resourceList
        // entry is expected, so keys are merged by value, not identity.
        WelvoTorInfo info = info(
                ext("116", "0004F2000116", "Polycom 501", null, new LineAppearance(new String("130"), "1", "blf", "Pat", "Lee")),
                ext("117", "0004F2000116", "Polycom 501", null, new LineAppearance(new String("130"), "1", "blf", "Pat", "Lee")));
        assertNull(new PhoneConfigImpl(folder.getRoot().getPath()).generateCfgFiles(info));

        assertContains(read("0004f2000116.cfg"), "CONFIG_FILES=\"phone0004f2000116.cfg\"");
        String cfg = read("phone0004f2000116.cfg");
        // Line n's lineKeys is 3 - n: 2 for ext 116 and 1 for ext 117.
        for (String n : new String[] {"1", "2"}) {
            String ext = n.equals("1") ? "116" : "117";
            assertContains(cfg, "reg." + n + ".displayName=\"Ext " + ext + "\"", "reg." + n + ".address=\"" + ext + "\"",
                    "reg." + n + ".label=\"" + ext + "\"", "reg." + n + ".auth.userId=\"auth" + ext + "\"",
                    "reg." + n + ".auth.password=\"secret" + ext + "\"", "reg." + n + ".server.1.address=\"192.168.1.2\"",
                    "reg." + n + ".server.1.port=\"5060\"", "reg." + n + ".lineKeys=\"" + (3 - Integer.parseInt(n)) + "\"");
        }
        assertContains(cfg, "msg.mwi.1.callBack=\"116\"", "tcpIpApp.sntp.address=\"192.168.1.2\"",
                "tcpIpApp.sntp.gmtOffset=\"-28800\"", "attendant.resourceList.1.address=\"130\"",
                "attendant.resourceList.1.label=\"Pat Lee\"");
        assertFalse(cfg.contains("attendant.resourceList.2"));
        // A file named 1 exists after the first run; the second run must leave 2 in its place.
        assertTrue(new File(folder.getRoot(), "1").exists());

        // A second run over the same info moves the counter file from 1 to 2.
        new PhoneConfigImpl(folder.getRoot().getPath()).generateCfgFiles(info);
        assertTrue(new File(folder.getRoot(), "2").exists());
        assertFalse(new File(folder.getRoot(), "1").exists());
    }

    @Test
    public void linksysLinesGoToTheirOwnProxies() throws Exception {
        ExtInfo first = ext("115", "000E08000115", "Linksys SPA941/942", null);
        ExtInfo second = ext("116", "000E08000115", "Linksys SPA941/942", "Remote");
        // Both extensions share one order value (this overload sets the order).
        first.setextAppearanceNum(Integer.valueOf(1));
        second.setextAppearanceNum(Integer.valueOf(1));
        generate(first, second);

        assertContains(read("spa000e08000115.xml"), "<flat-profile>", "<Display_Name_1_>Ext 115</Display_Name_1_>",
                "<User_ID_1_>115</User_ID_1_>", "<Password_1_>secret115</Password_1_>", "<Auth_ID_1_>auth115</Auth_ID_1_>",
                "<Proxy_1_>192.168.1.2:5060</Proxy_1_>", "<SIP_Port_1_>5175</SIP_Port_1_>",
                "<Short_Name_1_>115</Short_Name_1_>", "<Proxy_2_>203.0.113.10:5060</Proxy_2_>",
                "<SIP_Port_2_>5176</SIP_Port_2_>", "<Primary_NTP_Server>192.168.1.2</Primary_NTP_Server>",
                "<Primary_DNS>192.168.1.1</Primary_DNS>", "<Secondary_DNS>192.168.1.3</Secondary_DNS>",
                "<Admin_Passwd>admin</Admin_Passwd>", "<Voice_Mail_Number>115</Voice_Mail_Number>",
                "<Time_Zone>GMT-08:00</Time_Zone>");
    }

    @Test
    public void grandstreamFileHasHeaderChecksumAndPValues() throws Exception {
        generate(ext("119", "000B82000119", "Grandstream GXP-2000/2020", null),
                ext("120", "000B82000119", "Grandstream GXP-2000/2020", null));

        byte[] file = Files.readAllBytes(new File(folder.getRoot(), "cfg000b82000119").toPath());
        ByteBuffer words = ByteBuffer.wrap(file);
        // The first int counts 16-bit words, so the length in bytes is twice that count. It also
        // makes the length even, which the getShort loop needs.
        assertEquals(file.length, 2 * words.getInt(0));
        short sum = 0;
        while (words.hasRemaining()) {
            // Short addition wraps modulo 65536, so a zero sum means all the words, header
            // included, add up to zero.
            sum += words.getShort();
        }
        assertEquals(0, sum);
        // Bytes 6 to 15 hold the mac 000B82000119 as six bytes followed by two CRLF pairs. Bytes 4
        // and 5 are checked only through the zero sum.
        assertArrayEquals(new byte[] {0, 0x0b, (byte) 0x82, 0, 1, 0x19, '\r', '\n', '\r', '\n'},
                Arrays.copyOfRange(file, 6, 16));
        String body = new String(file, 16, file.length - 16, StandardCharsets.UTF_8);
        // The P values are joined by &. Ext 119 fills the P47 group and ext 120 the P402 group,
        // and gnkey=0b82 follows ext 120's group.
        assertContains(body, "P2=admin&", "P30=192.168.1.2&", "P64=240&",
                "P47=192.168.1.2&P35=119&P36=auth119&P34=secret119&P3=Ext 119&P40=5179&",
                "P402=192.168.1.2&P404=120&P405=auth120&P406=secret120&P407=Ext 120&P413=5180&gnkey=0b82");
    }

    private static ExtInfo ext(String number, String mac, String phoneType, String extType, LineAppearance... keys) {
        // Auth id and password are the number prefixed with auth and secret, e.g. auth115 and
        // secret115; the keys list is a mutable copy.
        return new ExtInfo(number, "auth" + number, "secret" + number, "Ext", number, mac, phoneType, extType, null,
                phoneType, null, null, new ArrayList<LineAppearance>(Arrays.asList(keys)), null);
    }

    private static WelvoTorInfo info(ExtInfo... exts) {
        WelvoTorInfo info = new WelvoTorInfo();
        info.setPublicIP("203.0.113.10");
        info.setPublicFQDN("pbx.example.com");
        info.setSNTPServer("192.168.1.4");
        info.setLocationProxyIP("192.168.1.2");
        info.setTftpServer("192.168.1.2");
        info.setSIPSignallingPort("5060");
        info.setDNSServer1("192.168.1.1");
        info.setDNSServer2("192.168.1.3");
        info.setSysPassword("admin");
        info.setSipExtsStartingSipPort("5060");
        info.setSipExtsStartingRtpPort("20000");
        info.setTimeZoneInfo(new TimeZoneInfo("US/Pacific"));
        info.setExtInfos(Arrays.asList(exts));
        return info;
    }

    private void generate(ExtInfo... exts) throws PhoneConfigException {
        // A fresh PhoneConfigImpl on each call writes into the same folder, so later runs
        // overwrite the earlier files.
        assertNull(new PhoneConfigImpl(folder.getRoot().getPath()).generateCfgFiles(info(exts)));
    }

    private void assertFails(String message, ExtInfo... exts) {
        try {
            generate(exts);
            fail("no exception");
        } catch (PhoneConfigException e) {
            // Only a PhoneConfigException with exactly this message passes; any other exception
            // type escapes the test.
            assertEquals(message, e.getMessage());
        }
    }

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(folder.getRoot(), name).toPath()), StandardCharsets.UTF_8);
    }

    private static void assertContains(String text, String... parts) {
        for (String part : parts) {
            // The failure message prints the whole text, showing what was actually written.
            assertTrue(part + " in\n" + text, text.contains(part));
        }
    }
}

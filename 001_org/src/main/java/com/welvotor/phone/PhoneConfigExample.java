/*
 * Builds a sample description of a phone system, with its addresses, ports, admin password,
 * country and time zone, and five extensions across four phone families. It then passes the
 * description to PhoneConfigImpl.generateCfgFiles, prints the returned message, and lists the name
 * and size of each file in "generatedFiles". The description has to be complete before that call,
 * and the listing runs only after the call returns.
 */
package com.welvotor.phone;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import com.welvotor.exception.PhoneConfigException;

/**
 * Writes the files of one phone of each family into "generatedFiles"; run it from the directory
 * that holds "etc".
 */
public class PhoneConfigExample {

    public static void main(String[] args) throws PhoneConfigException {
        WelvoTorInfo info = new WelvoTorInfo();
        info.setCountry("CA");
        info.setPublicIP("203.0.113.10");
        info.setPublicFQDN("pbx.example.com");
        info.setSNTPServer("pool.ntp.org");
        info.setLocationProxyIP("192.168.1.2");
        info.setTftpServer("192.168.1.2");
        info.setSIPSignallingPort("5060");
        info.setDNSServer1("192.168.1.1");
        info.setDNSServer2("8.8.8.8");
        info.setSysPassword("admin");
        info.setHttpPort("80");
        info.setSipExtsStartingSipPort("5060");
        info.setSipExtsStartingRtpPort("20000");
        info.setTimeZoneInfo(new TimeZoneInfo("Canada/Eastern"));

        // Only the first extension gets this key list. It holds one key of type "blf" that shows
        // extension 116.
        ArrayList<LineAppearance> keys = new ArrayList<LineAppearance>();
        keys.add(new LineAppearance("116", "1", "blf", "Jane", "Doe"));
        info.setExtInfos(Arrays.asList(
                ext("115", "John", "00085D000115", "Aastra 480i", "Remote", keys),
                ext("116", "Jane", "0004F2000116", "Polycom 501", "Local", null),
                ext("117", "Joe", "0004F2000116", "Polycom 501", "Local", null),
                ext("118", "Ann", "000E08000118", "Linksys SPA941/942", "Local", null),
                ext("119", "Bob", "000B82000119", "Grandstream GXP-2000/2020", "Local", null)));

        String message = new PhoneConfigImpl().generateCfgFiles(info);
        System.out.println("Message: " + message);
        // listFiles returns null when "generatedFiles" is not a directory, and this loop then
        // throws a NullPointerException.
        for (File file : new File("generatedFiles").listFiles()) {
            System.out.println(file.getName() + " (" + file.length() + " bytes)");
        }
    }

    /**
     * Passes the extension number as both of the first two arguments and "secret" plus the number
     * as the third, e.g. "secret115". The last name is always "Smith", the phone type is passed
     * twice, and the remaining arguments are null.
     */
    private static ExtInfo ext(String number, String firstName, String mac, String phoneType, String extType,
            ArrayList<LineAppearance> keys) {
        return new ExtInfo(number, number, "secret" + number, firstName, "Smith", mac, phoneType, extType, null,
                phoneType, null, null, keys, null);
    }
}

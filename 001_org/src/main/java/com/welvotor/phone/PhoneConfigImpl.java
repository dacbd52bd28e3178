/*
 * Turns a WelvoTorInfo into generated phone profile files under a TFTP output directory.
 * generateCfgFiles picks the country's etc directory, lower-cases MAC addresses and groups the
 * extensions by MAC into ordered sets. It then creates and empties the output directory. For each
 * MAC it builds one Phone from the first extension's type, fills DeviceDefaults, adds one line per
 * extension, merges line appearances and generates the profiles. The helpers pass state through
 * instance fields (phone, defaults, actualEtc, linecount, extcount, message), so createPhone must
 * run before configPhone, and configPhone before addLines.
 */
package com.welvotor.phone;

import com.welvotor.exception.PhoneConfigException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.helpers.Loader;
import org.apache.velocity.app.VelocityEngine;
import org.renratro.sipxconfig.common.User;
import org.renratro.sipxconfig.device.DeviceDefaults;
import org.renratro.sipxconfig.phone.Line;
import org.renratro.sipxconfig.phone.LineAppearanceKey;
import org.renratro.sipxconfig.phone.LineInfo;
import org.renratro.sipxconfig.phone.Phone;
import org.renratro.sipxconfig.phone.PhoneContextImpl;
import org.renratro.sipxconfig.phone.SipService;
import org.renratro.sipxconfig.phone.SipServiceImpl;
import org.renratro.sipxconfig.phone.aastra.AastraModel;
import org.renratro.sipxconfig.phone.aastra.AastraPhone;
import org.renratro.sipxconfig.phone.grandstream.GrandstreamModel;
import org.renratro.sipxconfig.phone.linksys.LinksysModel;
import org.renratro.sipxconfig.phone.linksys.LinksysPhone;
import org.renratro.sipxconfig.phone.polycom.ApplicationConfiguration;
import org.renratro.sipxconfig.phone.polycom.PolycomModel;
import org.renratro.sipxconfig.phone.polycom.PolycomPhone;
import org.renratro.sipxconfig.setting.ModelFilesContextImpl;
import org.renratro.sipxconfig.setting.XmlModelBuilder;

public class PhoneConfigImpl implements PhoneConfig {
    /**
     * The etc directory under the working directory; the country directory is joined the same way.
     */
    private static final String ETC_BASE_DIR = System.getProperty("user.dir") + "/etc";
    /**
     * Fallback used when no directory named after the country exists.
     */
    private static final String ETC_DEFAULT_DIR = ETC_BASE_DIR + "/DEFAULT";
    /**
     * A relative name, so File resolves it against the working directory.
     */
    private static final String FTP_DIR = "generatedFiles";
    /**
     * Output root; every run empties it before writing.
     */
    private String tFTPdir;

    /**
     * Error text set just before each PhoneConfigException; createPhone resets it to null, so a
     * run that handles at least one MAC returns null.
     */
    private String message;

    public PhoneConfigImpl(String tftpDir) {
        this.tFTPdir = tftpDir;
    }

    public PhoneConfigImpl() {
        this(FTP_DIR);

    }

    private Logger logger = Logger.getLogger("com.welvotor.phone.PhoneConfigImpl");

    /**
     * The device being built; replaced for each MAC.
     */
    private Phone phone;

    /**
     * Reset to 0 before each extension, so each configUserLines call starts at 0 and adds one line
     * when the model has any lines.
     */
    private int linecount;

    /**
     * Position of the current extension in its MAC's sorted set; addLines uses it to give spare
     * lines to the first extensions.
     */
    private int extcount;

    /**
     * Rebuilt in configPhone for each MAC and read later by configUserLines.
     */
    private DeviceDefaults defaults;

    private String fCount;

    /**
     * Chosen per run and shared by the phone constructors, contexts and the Velocity file loader.
     */
    private String actualEtc;

    public String generateCfgFiles(WelvoTorInfo tsInfo) throws PhoneConfigException {

        // Reconfigures log4j from the classpath resource on every call.
        PropertyConfigurator.configure(Loader.getResource("log4j.properties"));

        // Use the country-specific etc directory if present, otherwise the default one
        String country = tsInfo.getCountry();
        // For country "US" this is <user.dir>/etc/US.
        actualEtc = ETC_BASE_DIR + "/" + country;
        logger.info("Country code: " + country);
        File etcDir = new File(actualEtc);
        if (!etcDir.exists()) {
            actualEtc = ETC_DEFAULT_DIR;
        }

        logger.info("Using etc dir: " + actualEtc);
        List<ExtInfo> values = tsInfo.getExtInfos();
        // Lower-casing before grouping puts "AA:BB" and "aa:bb" in the same group; it changes the
        // caller's ExtInfo objects.
        macAddrToLower(values);
        // group extensions by mac address
        Map<String, Set<ExtInfo>> map = sortMacAddress(values);
        Set<String> keyset = map.keySet();
        // Computed once per run and reused for every Polycom extension.
        fCount = getCounter();
        createDirectory();
        // createDirectory runs first so the directory exists when it is emptied; a failed clean
        // ends the run with PhoneConfigException.
        cleanDirectory();
        for (String macAddr : keyset) {
            extcount = 0;
            boolean newMac = true;
            Set<ExtInfo> extInfos = map.get(macAddr);
            // Only the first extension's type creates the phone, so a mixed group is rejected
            // before any line is added.
            validateMacAddressPhoneTypes(extInfos);

            for (ExtInfo extInfo : extInfos) {
                linecount = 0;
                String phoneType = extInfo.getPhoneType();
                // Writes an empty file named fCount for each Polycom extension; FileWriter creates
                // or truncates it, so repeats leave one empty file.
                if (phoneType.contains("Polycom")) {
                    genCounter(fCount);
                }
                // The first extension in the set, which has the lowest order, decides the model,
                // extension type and time zone for the whole device.
                if (newMac) {
                    createPhone(phoneType); // doing for first ext
                    newMac = false;
                    // Runs after createPhone because it needs the model's line count.
                    validateNumLines(extInfos);
                    String extType = extInfo.getExtType();
                    configPhone(tsInfo, macAddr, phoneType, extType, extInfo);

                    logger.info("exts : " + extInfos.size() + " / " + "lines  : " + phone.getModel().getMaxLineCount());
                }

                int numOfLinesConfig = extInfos.size();
                int phoneNumOfLines = phone.getModel().getMaxLineCount();
                addLines(tsInfo, numOfLinesConfig, phoneNumOfLines, extInfo);
                configLineAppearances(extInfo);

                extcount++;
            }
            // Profiles are generated once per MAC, after all its lines are in place.
            genProfile();
        }
        return message;
    }

    private void macAddrToLower(List<ExtInfo> values) {
        for (ExtInfo val : values) {
            val.setMacAddress(val.getMacAddress().toLowerCase());
        }
    }

    private void configPhone(WelvoTorInfo tsInfo, String macAddr, String phoneType, String extType, ExtInfo extInfo) {

        phone.setSerialNumber(macAddr);
        phone.setTftpRoot(tFTPdir);

        // The Velocity engine is attached to an ApplicationConfiguration built around the Polycom
        // phone.
        if (phoneType.contains("Polycom")) {
            ApplicationConfiguration app = new ApplicationConfiguration((PolycomPhone) phone);
            app.setVelocityEngine(getVelocityEngine());
        }

        defaults = new DeviceDefaults();

        // An extension time zone other than "None" overrides the site-wide one; an unset zone
        // reads as "None" and falls to the site-wide zone.
        if (extInfo.getTimeZone() != null && !"None".equals(extInfo.getTimeZone())) {
            logger.info("Using overridden time zone info");
            TSDeviceTimeZone dtz = new TSDeviceTimeZone(extInfo);
            defaults.setDeviceTimeZone(dtz);
        } else {
            logger.info("Using general time zone info");
            TSDeviceTimeZone dtz = new TSDeviceTimeZone(tsInfo);
            defaults.setDeviceTimeZone(dtz);
        }

        if (extType.contains("Remote")) {
            // Writes the FQDN into tsInfo itself, so every later remote phone and line in this
            // run, and the caller, see it as the public IP.
            if (tsInfo.getPublicFQDN() != null && !tsInfo.getPublicFQDN().isEmpty()) {
                // the public FQDN takes the place of the public IP
                tsInfo.setPublicIP(tsInfo.getPublicFQDN());
            }
        }
        // Remote devices point at the public address and the SNTP server; local ones use the
        // location proxy for both proxy and NTP.
        if (extType.contains("Remote")) {
            defaults.setProxyServerAddr(tsInfo.getPublicIP());
            defaults.setTftpServer(tsInfo.getPublicIP());
            defaults.setPriNtpServer(tsInfo.getSNTPServer());
        } else {
            defaults.setProxyServerAddr(tsInfo.getLocationProxyIP());
            defaults.setTftpServer(tsInfo.getTftpServer());
            defaults.setPriNtpServer(tsInfo.getLocationProxyIP());
        }
        defaults.setProxyServerSipPort(tsInfo.getSIPSignallingPort());
        defaults.setPriDnsServer(tsInfo.getDNSServer1());
        defaults.setSecDnsServer(tsInfo.getDNSServer2());
        defaults.setAdminPasswd(tsInfo.getSysPassword());
        defaults.setHttpPort(tsInfo.getHttpPort());

        // Both contexts need defaults and actualEtc already set; initialize runs last, after the
        // contexts and engine are attached.
        setPhoneContext();
        setModelContext();
        phone.setVelocityEngine(getVelocityEngine());
        phone.initialize();
    }

    private void setModelContext() {
        ModelFilesContextImpl mfContext = new ModelFilesContextImpl();
        mfContext.setConfigDirectory(actualEtc);
        mfContext.setModelBuilder(new XmlModelBuilder(actualEtc));
        phone.setModelFilesContext(mfContext);
    }

    private void setPhoneContext() {
        PhoneContextImpl phoneContext = new PhoneContextImpl();
        phoneContext.setSystemDirectory(actualEtc);
        phoneContext.setPhoneDefaults(defaults);
        phone.setPhoneContext(phoneContext);
    }

    /**
     * Example: 3 extensions on a model with 2 lines throws with a message ending "does not support
     * 3 lines".
     */
    private void validateNumLines(Set<ExtInfo> extInfos) throws PhoneConfigException {
        if (extInfos.size() > phone.getModel().getMaxLineCount()) {
            message = phone.getModel() + " does not support " + extInfos.size() + " lines";
            throw new PhoneConfigException(message);
        }
    }

    private void genProfile() {

        // Each profile generation gets a new SipServiceImpl.
        SipService sip = new SipServiceImpl();
        phone.setSipService(sip);
        phone.generateProfiles();
    }

    private String getCounter() {
        return new FileCounter(tFTPdir).getDirectory();
    }

    /**
     * I/O failures are only logged; the run continues.
     */
    private void genCounter(String counter) {

        FileWriter out = null;
        try {
            // for polycom
            out = new FileWriter(new File(tFTPdir, counter));
        } catch (IOException ioe) {
            logger.error(ioe.toString());
        } finally {
            if (out != null) {
                IOUtils.closeQuietly(out);
            }
        }
    }

    private void createDirectory() {

        // mkdir creates only the last path element.
        File f = new File(tFTPdir);
        if (!f.exists()) {
            f.mkdir();
            logger.info("Created directory : " + tFTPdir);
        }
    }

    private void cleanDirectory() throws PhoneConfigException {

        File f = new File(tFTPdir);
        try {
            FileUtils.cleanDirectory(f);
            logger.info("Cleaned directory : " + tFTPdir);

        } catch (IOException ioe) {
            logger.error(ioe.toString());
            message = "Could not clean directory " + tFTPdir;
            throw new PhoneConfigException(message);
        }

    }

    /**
     * ext is the number of extensions on this MAC and lines the model's maximum. Grandstream with
     * one extension gets appearance 1; Aastra gets ext; Linksys gets lines/ext, so 4 lines and 2
     * extensions give 2.
     */
    private void addLines(WelvoTorInfo tsInfo, int ext, int lines, ExtInfo extInfo) throws PhoneConfigException {
        int extAppearance = 0;
        int remainder = 0;

        if (ext > lines) {
            throw new PhoneConfigException("Trying to add more extensions than lines");
        }
        if (extInfo.getPhoneType().equalsIgnoreCase("Grandstream GXP-2000/2020") && ext == 1) {
            extInfo.setextAppearanceNum(String.valueOf(ext));
            configUserLines(tsInfo, extInfo, lines);
        } else if (extInfo.getPhoneType().contains("Aastra")) {
            extInfo.setextAppearanceNum(String.valueOf(ext));
            configUserLines(tsInfo, extInfo, lines);
        } else if (extInfo.getPhoneType().equalsIgnoreCase("Linksys SPA941/942")) {
            extInfo.setextAppearanceNum(String.valueOf(lines / ext));
            configUserLines(tsInfo, extInfo, lines);
        }

        else {
            // A preset appearance is kept. Otherwise lines are split evenly and the remainder goes
            // to the first extensions: 6 lines and 4 extensions give a base of 1 and a remainder
            // of 2, so extcount 0 and 1 get 2 and extcount 2 and 3 get 1.
            if ((extInfo.getextAppearanceNum() == null) || (extInfo.getextAppearanceNum().isEmpty())) {
                remainder = lines % ext;
                extAppearance = lines / ext;

                if (remainder - extcount > 0) {
                    extAppearance += 1;
                }
                extInfo.setextAppearanceNum(String.valueOf(extAppearance));
            }
            configUserLines(tsInfo, extInfo, lines);

        }

    }

    /**
     * Any name containing "Polycom 320" matches, case-sensitively; the other types match whole
     * names regardless of case. Types 301, 320 and 430 all map to MODEL_300, and an unknown type
     * throws.
     */
    private void createPhone(String phoneType) throws PhoneConfigException {
        message = null;
        if (phoneType.equalsIgnoreCase("Polycom 301")) {
            phone = new PolycomPhone(PolycomModel.MODEL_300, actualEtc);
        } else if (phoneType.contains("Polycom 320")) {
            phone = new PolycomPhone(PolycomModel.MODEL_300, actualEtc);
        } else if (phoneType.equalsIgnoreCase("Polycom 430")) {
            phone = new PolycomPhone(PolycomModel.MODEL_300, actualEtc);
        } else if (phoneType.equalsIgnoreCase("Polycom 501")) {
            phone = new PolycomPhone(PolycomModel.MODEL_500, actualEtc);
        } else if (phoneType.equalsIgnoreCase("Polycom 550")) {
            phone = new PolycomPhone(PolycomModel.MODEL_550, actualEtc);
        } else if (phoneType.equalsIgnoreCase("Polycom 601")) {
            phone = new PolycomPhone(PolycomModel.MODEL_600, actualEtc);
        } else if (phoneType.equalsIgnoreCase("Polycom 650")) {
            phone = new PolycomPhone(PolycomModel.MODEL_650, actualEtc);
        } else if (phoneType.equalsIgnoreCase("Grandstream GXP-2000/2020")) {
            TSGrandstreamPhone grandstream = new TSGrandstreamPhone(GrandstreamModel.MODEL_PHONEGXP, actualEtc, tFTPdir);
            grandstream.setTextFormatEnabled(false);
            phone = grandstream;
        } else if (phoneType.equalsIgnoreCase("Linksys SPA941/942")) {
            phone = new LinksysPhone(LinksysModel.MODEL_SPA942);
        } else if (phoneType.equalsIgnoreCase("Aastra 9112i")) {
            phone = new AastraPhone(AastraModel.MODEL_9112i);
        } else if (phoneType.equalsIgnoreCase("Aastra 9133i")) {
            phone = new AastraPhone(AastraModel.MODEL_9133i);
        } else if (phoneType.equalsIgnoreCase("Aastra 480i")) {
            phone = new AastraPhone(AastraModel.MODEL_480i);
        } else if (phoneType.equalsIgnoreCase("Aastra 480iCT")) {
            phone = new AastraPhone(AastraModel.MODEL_480iCT);
        } else {
            message = phoneType + " is not supported";
            throw new PhoneConfigException(message);
        }
        logger.info(phoneType + " phone created ");
    }

    private void configUserLines(WelvoTorInfo tsInfo, ExtInfo extInfo, int lines) {
        if (linecount < lines) {
            if (linecount == 0) {
                // defaults is new for each MAC and is set only while null, so the first extension
                // configured on a device supplies its voicemail number.
                if (defaults.getm_voicemail() == null) {
                    defaults.setm_voicemail(extInfo.getExtNumber());
                }
            }

            User user = new User();
            user.setUserName(extInfo.getExtNumber());
            user.setFirstName(extInfo.getFirstName());
            user.setLastName(extInfo.getLastName());
            user.setSipPassword(extInfo.getPassword());

            Line line = phone.createLine();
            line.setPhone(phone);
            line.setUser(user);

            phone.addLine(line);

            LineInfo lineInfo = new LineInfo();
            lineInfo.setUserId(extInfo.getExtNumber());
            lineInfo.setLabel(extInfo.getExtNumber());
            lineInfo.setDisplayName(extInfo.getFirstName() + " " + extInfo.getLastName());
            lineInfo.setPassword(extInfo.getPassword());

            if (extInfo.getExtType().contains("Remote")) {
                lineInfo.setRegistrationServer(tsInfo.getPublicIP());
                lineInfo.setTftpServer(tsInfo.getPublicIP());
                lineInfo.setTimeServer1(tsInfo.getSNTPServer());
            } else {
                lineInfo.setRegistrationServer(tsInfo.getLocationProxyIP());
                lineInfo.setTftpServer(tsInfo.getTftpServer());
                lineInfo.setTimeServer1(tsInfo.getLocationProxyIP());
            }

            lineInfo.setRegistrationServerPort(tsInfo.getSIPSignallingPort());

            lineInfo.setAuthUserId(extInfo.getUserId());
            // Needs a numeric appearance string, which addLines sets in every branch unless one
            // was preset.
            lineInfo.setExtAppearance(Integer.valueOf(extInfo.getextAppearanceNum()));
            // A missing order is sent as 0.
            if (extInfo.getExtOrder() == null) {
                lineInfo.setExtOrder(0);
            } else {
                lineInfo.setExtOrder(extInfo.getExtOrder());

            }

            // The extension number must be numeric. SIP port = extension + starting port: 112 +
            // 5060 gives 5172.
            int extNumber = Integer.parseInt(extInfo.getExtNumber());
            int extSipPort = Integer.parseInt(tsInfo.getSipExtsStartingSipPort());
            String sipPortStr = String.valueOf(extNumber + extSipPort);
            lineInfo.setSipPort(sipPortStr);

            int extRtpPort = Integer.parseInt(tsInfo.getSipExtsStartingRtpPort());

            // RTP ports step by 10 per extension from 111: starting port 20000 and extension 113
            // give 20020; an extension below 111 gives a port below the start.
            extRtpPort += (extNumber - 111) * 10;
            String rtpPortStr = String.valueOf(extRtpPort);
            lineInfo.setRtpPort(rtpPortStr);

            line.setLineInfo(lineInfo);
            logger.info("line " + extInfo.getExtNumber() + " added ");

            linecount++;
        }
    }

    /**
     * Adds the extension's line appearances to the phone's list, skipping any whose entity id is
     * already there, then sorts the list. Only entries present before this call are checked, so
     * two source entries with the same id are both added.
     */
    private void configLineAppearances(ExtInfo extInfo) {
        List<LineAppearance> srcList = extInfo.getLineAppearances();
        if (srcList == null) {
            return;
        }

        List<LineAppearanceKey> destList;
        int srcSize = srcList.size();
        int destSize;
        boolean found = false;

        int pos;
        int destPos;

        if (srcList != null && srcSize > 0) {
            // The shared immutable empty list is replaced by an ArrayList so add can succeed.
            if (phone.getLineAppearances() == null || phone.getLineAppearances() == Collections.EMPTY_LIST) {
                phone.setLineAppearances(new ArrayList<LineAppearanceKey>());
            }

            destList = phone.getLineAppearances();
            destSize = destList.size();
            for (pos = 0; pos < srcSize; pos++) {
                found = false;
                for (destPos = 0; destPos < destSize && !found; destPos++) {
                    // Entity ids are compared by value.
                    if (destList.get(destPos).getEntityId().equals(srcList.get(pos).getEntityId())) {
                        found = true;
                    }
                }
                if (!found) {
                    LineAppearanceKey key = new LineAppearanceKey(srcList.get(pos));
                    key.setPhone(phone);
                    destList.add(key);
                }
            } // End for loop
            // sort the list
            Collections.sort(destList);
        } // End if
    }

    /**
     * Sorts by ascending order, puts extensions that have an order before those without, then
     * compares number strings. Example: (order 1,"30"), (none,"20"), (none,"101") sort as "30",
     * "101", "20".
     */
    Comparator<ExtInfo> EXTINFO_COMPARATOR = new Comparator<ExtInfo>() {
        @Override
        public int compare(ExtInfo e1, ExtInfo e2) {
            if (e1.getExtOrder() != null && e2.getExtOrder() != null) {
                return (e1.getExtOrder().compareTo(e2.getExtOrder()));
            } else if (e1.getExtOrder() != null || e2.getExtOrder() != null) {
                // Extensions with an order come before those without.
                return (e1.getExtOrder() != null ? -1 : 1);
            } else {
                String ext1 = e1.getExtNumber();
                String ext2 = e2.getExtNumber();
                return (ext1.compareTo(ext2));
            }
        }// end of compare
    }; // end of Comparator

    /**
     * Uses a HashMap, so the order in which MACs are processed is not defined. indexOf relies on
     * equals, which ExtInfo does not override, so each element is found by identity.
     */
    private Map<String, Set<ExtInfo>> sortMacAddress(List<ExtInfo> values) {
        Map<String, Set<ExtInfo>> map = new HashMap<String, Set<ExtInfo>>();
        Set<ExtInfo> mapped;
        for (ExtInfo element : values) {
            mapped = map.get(element.getMacAddress());
            if (mapped == null) {
                // Each MAC gets a set ordered by EXTINFO_COMPARATOR; extensions that compare equal
                // keep the order of the list, so none is dropped.
                mapped = new TreeSet<ExtInfo>(EXTINFO_COMPARATOR.thenComparingInt(values::indexOf));
                map.put(element.getMacAddress(), mapped);

            }
            mapped.add(element);

        }
        return (map);
    }

    /**
     * Checks every pair in the set; a single differing type throws.
     */
    private void validateMacAddressPhoneTypes(Set<ExtInfo> extInfos) throws PhoneConfigException {

        ExtInfo[] extArr = extInfos.toArray(new ExtInfo[0]);

        for (ExtInfo extInfo : extInfos) {
            for (int i = 0; i < extArr.length; i++) {

                if (!extArr[i].getPhoneType().equals(extInfo.getPhoneType())) {
                    message = "Not all phone types are equal for the same mac address";
                    throw new PhoneConfigException(message);
                }
            }
        }
    }

    /**
     * Returns a new engine on each call, loading templates from files under actualEtc; any init
     * failure is rethrown as RuntimeException.
     */
    private VelocityEngine getVelocityEngine() {

        try {
            VelocityEngine engine = new VelocityEngine();
            engine.setProperty("resource.loader", "file");
            engine.setProperty("file.resource.loader.path", actualEtc);
            engine.init();

            return engine;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

}

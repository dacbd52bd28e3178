/*
 * Plain mutable holder for one phone system's description: network addresses, service ports, admin
 * password, country, time zone and the list of extensions. Every field starts null and is set
 * through its setter. No value is checked or converted, so ports stay text such as "5060". A
 * filled instance is what PhoneConfig.generateCfgFiles takes, and TSDeviceTimeZone reads its time
 * zone from it.
 */
package com.welvotor.phone;

import java.util.List;

/**
 * What the phone system tells of itself and of its extensions.
 */
public class WelvoTorInfo {
    private String country;

    private String publicIP;

    private String publicFQDN;

    private String SNTPServer;

    private String locationProxyIP;

    private String tftpServer;

    private String SIPSignallingPort;

    private String DNSServer1;

    private String DNSServer2;

    private String sysPassword;

    private String httpPort;

    /**
     * Kept as text and never parsed here. The example sets this to 5060 and the RTP starting port
     * below to 20000.
     */
    private String sipExtsStartingSipPort;

    private String sipExtsStartingRtpPort;

    /**
     * setExtInfos stores the caller's list itself, so later changes to that list show through
     * getExtInfos. A list from Arrays.asList, as in the example, cannot grow.
     */
    private List<ExtInfo> extInfos;

    /**
     * Must be non-null before a TSDeviceTimeZone is built from this object, because that
     * constructor calls getTimeZone on it directly.
     */
    private TimeZoneInfo timeZoneInfo;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPublicIP() {
        return publicIP;
    }

    public void setPublicIP(String publicIP) {
        this.publicIP = publicIP;
    }

    public String getPublicFQDN() {
        return publicFQDN;
    }

    public void setPublicFQDN(String publicFQDN) {
        this.publicFQDN = publicFQDN;
    }

    public String getSNTPServer() {
        return SNTPServer;
    }

    public void setSNTPServer(String SNTPServer) {
        this.SNTPServer = SNTPServer;
    }

    public String getLocationProxyIP() {
        return locationProxyIP;
    }

    public void setLocationProxyIP(String locationProxyIP) {
        this.locationProxyIP = locationProxyIP;
    }

    public String getTftpServer() {
        return tftpServer;
    }

    public void setTftpServer(String tftpServer) {
        this.tftpServer = tftpServer;
    }

    public String getSIPSignallingPort() {
        return SIPSignallingPort;
    }

    public void setSIPSignallingPort(String SIPSignallingPort) {
        this.SIPSignallingPort = SIPSignallingPort;
    }

    public String getDNSServer1() {
        return DNSServer1;
    }

    public void setDNSServer1(String DNSServer1) {
        this.DNSServer1 = DNSServer1;
    }

    public String getDNSServer2() {
        return DNSServer2;
    }

    public void setDNSServer2(String DNSServer2) {
        this.DNSServer2 = DNSServer2;
    }

    public String getSysPassword() {
        return sysPassword;
    }

    public void setSysPassword(String sysPassword) {
        this.sysPassword = sysPassword;
    }

    public String getHttpPort() {
        return httpPort;
    }

    public void setHttpPort(String httpPort) {
        this.httpPort = httpPort;
    }

    public String getSipExtsStartingSipPort() {
        return sipExtsStartingSipPort;
    }

    public void setSipExtsStartingSipPort(String sipExtsStartingSipPort) {
        this.sipExtsStartingSipPort = sipExtsStartingSipPort;
    }

    public String getSipExtsStartingRtpPort() {
        return sipExtsStartingRtpPort;
    }

    public void setSipExtsStartingRtpPort(String sipExtsStartingRtpPort) {
        this.sipExtsStartingRtpPort = sipExtsStartingRtpPort;
    }

    public List<ExtInfo> getExtInfos() {
        return extInfos;
    }

    public void setExtInfos(List<ExtInfo> extInfos) {
        this.extInfos = extInfos;
    }

    public TimeZoneInfo getTimeZoneInfo() {
        return timeZoneInfo;
    }

    public void setTimeZoneInfo(TimeZoneInfo timeZoneInfo) {
        this.timeZoneInfo = timeZoneInfo;
    }
}

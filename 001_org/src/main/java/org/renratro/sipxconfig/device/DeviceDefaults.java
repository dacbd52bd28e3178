/*
 * Mutable set of system-wide values that every phone reads through
 * PhoneContextImpl.getPhoneDefaults: proxy, TFTP, NTP and DNS servers, admin password, HTTP port,
 * voicemail and time zone. Each field stays null until its setter runs, and nothing is validated.
 * The Grandstream defaults bean reads the admin password, primary NTP server and time zone from
 * here, so those must be set before that phone's settings are resolved.
 */
package org.renratro.sipxconfig.device;

/**
 * Values of the phone system that every phone of it is given.
 */
public class DeviceDefaults {
    private String m_proxyServerAddr;
    private String m_proxyServerSipPort;
    private String m_tftpServer;
    private String m_priNtpServer;
    /**
     * Only read in this class; no method here assigns it, so getSecNtpServer returns null.
     */
    private String m_secNtpServer;
    private String m_priDnsServer;
    private String m_secDnsServer;
    private String m_adminPasswd;
    private String m_httpPort;

    private String m_voicemail;

    /**
     * getTimeZone returns null until setDeviceTimeZone is called. The Grandstream time-zone entry
     * calls getM_tz on the result without a null check.
     */
    private DeviceTimeZone m_timeZone;

    public String getm_voicemail() {
        return m_voicemail;
    }

    public void setm_voicemail(String voicemail) {
        m_voicemail = voicemail;
    }

    public DeviceTimeZone getTimeZone() {
        return m_timeZone;
    }

    public void setDeviceTimeZone(DeviceTimeZone timeZone) {
        m_timeZone = timeZone;
    }

    public String getProxyServerAddr() {
        return m_proxyServerAddr;
    }

    public void setProxyServerAddr(String proxyServerAddr) {
        m_proxyServerAddr = proxyServerAddr;
    }

    public String getProxyServerSipPort() {
        return m_proxyServerSipPort;
    }

    public void setProxyServerSipPort(String proxyServerSipPort) {
        m_proxyServerSipPort = proxyServerSipPort;
    }

    public String getTftpServer() {
        return m_tftpServer;
    }

    public void setTftpServer(String tftpServer) {
        m_tftpServer = tftpServer;
    }

    public String getPriNtpServer() {
        return m_priNtpServer;
    }

    public void setPriNtpServer(String priNtpServer) {
        m_priNtpServer = priNtpServer;
    }

    public String getSecNtpServer() {
        return m_secNtpServer;
    }

    public String getPriDnsServer() {
        return m_priDnsServer;
    }

    public void setPriDnsServer(String priDnsServer) {
        m_priDnsServer = priDnsServer;
    }

    public String getSecDnsServer() {
        return m_secDnsServer;
    }

    public void setSecDnsServer(String secDnsServer) {
        m_secDnsServer = secDnsServer;
    }

    public String getAdminPasswd() {
        return m_adminPasswd;
    }

    public void setAdminPasswd(String adminPasswd) {
        m_adminPasswd = adminPasswd;
    }

    public void setHttpPort(String httpPort) {
        m_httpPort = httpPort;
    }
}

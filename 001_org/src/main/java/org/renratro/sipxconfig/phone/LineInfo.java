/*
 * Family-neutral carrier of a line's account values. A Phone subclass copies them into its own
 * setting paths in setLineInfo and rebuilds one from those settings in getLineInfo. Every field
 * starts null, and a family fills only the fields it maps. For example, the Grandstream phone
 * leaves the label, the registration and RTP ports, the TFTP and time servers, and both Integer
 * fields null.
 */
package org.renratro.sipxconfig.phone;

/**
 * The values of a line that a phone family turns into its own settings.
 */
public class LineInfo {
    /**
     * The SIP user name. The Grandstream family stores it apart from authUserId, so the two values
     * may differ.
     */
    private String m_userId;
    private String m_label;
    private String m_displayName;
    private String m_password;
    private String m_registrationServer;
    private String m_registrationServerPort;
    private String m_tftpServer;
    private String m_timeServer1;
    private String m_authUserId;
    /**
     * Ports are kept as text; nothing here parses them or checks their range.
     */
    private String m_sipPort;
    private String m_rtpPort;
    /**
     * Boxed Integers, so an unset value is null rather than 0.
     */
    private Integer m_extAppearance;
    private Integer m_extOrder;

    public String getUserId() {
        return m_userId;
    }

    public void setUserId(String userId) {
        m_userId = userId;
    }

    public String getLabel() {
        return m_label;
    }

    public void setLabel(String label) {
        m_label = label;
    }

    public String getDisplayName() {
        return m_displayName;
    }

    public void setDisplayName(String displayName) {
        m_displayName = displayName;
    }

    public String getPassword() {
        return m_password;
    }

    public void setPassword(String password) {
        m_password = password;
    }

    public String getRegistrationServer() {
        return m_registrationServer;
    }

    public void setRegistrationServer(String registrationServer) {
        m_registrationServer = registrationServer;
    }

    public String getRegistrationServerPort() {
        return m_registrationServerPort;
    }

    public void setRegistrationServerPort(String registrationServerPort) {
        m_registrationServerPort = registrationServerPort;
    }

    public String getTftpServer() {
        return m_tftpServer;
    }

    public void setTftpServer(String tftpServer) {
        m_tftpServer = tftpServer;
    }

    public String getTimeServer1() {
        return m_timeServer1;
    }

    public void setTimeServer1(String timeServer1) {
        m_timeServer1 = timeServer1;
    }

    public String getAuthUserId() {
        return m_authUserId;
    }

    public void setAuthUserId(String authUserId) {
        m_authUserId = authUserId;
    }

    public String getSipPort() {
        return m_sipPort;
    }

    public void setSipPort(String sipPort) {
        m_sipPort = sipPort;
    }

    public String getRtpPort() {
        return m_rtpPort;
    }

    public void setRtpPort(String rtpPort) {
        m_rtpPort = rtpPort;
    }

    public Integer getExtAppearance() {
        return m_extAppearance;
    }

    public void setExtAppearance(Integer extAppearance) {
        m_extAppearance = extAppearance;
    }

    public void setExtOrder(Integer extOrder) {
        m_extOrder = extOrder;
    }
}

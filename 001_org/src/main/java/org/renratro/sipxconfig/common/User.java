/*
 * Holds the user name, first and last name and SIP password of a line's user, and derives the name
 * shown for the user.
 */
package org.renratro.sipxconfig.common;

/**
 * A user of a line.
 */
public class User {
    private String m_userName;
    private String m_firstName;
    private String m_lastName;
    private String m_sipPassword;

    /**
     * First and last name joined by a space; null when both are empty.
     */
    public String getDisplayName() {
        // Null parts become empty before joining, and trim removes the leftover space. First "Ann"
        // with last null gives "Ann". Both null gives "", which is returned as null.
        String name = ((m_firstName == null ? "" : m_firstName) + " " + (m_lastName == null ? "" : m_lastName)).trim();
        return name.isEmpty() ? null : name;
    }

    public String getUserName() {
        return m_userName;
    }

    public void setUserName(String userName) {
        m_userName = userName;
    }

    public void setFirstName(String firstName) {
        m_firstName = firstName;
    }

    public void setLastName(String lastName) {
        m_lastName = lastName;
    }

    public String getSipPassword() {
        return m_sipPassword;
    }

    public void setSipPassword(String sipPassword) {
        m_sipPassword = sipPassword;
    }
}

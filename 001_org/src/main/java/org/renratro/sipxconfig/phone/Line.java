/*
 * A phone line that hands its settings and line info to its owning phone. loadSettings asks the
 * phone for the family's line model and then lets the phone initialize the line. setPhone must be
 * called first, as Phone.createLine does, or each delegating method throws a NullPointerException.
 */
package org.renratro.sipxconfig.phone;

import org.renratro.sipxconfig.common.User;
import org.renratro.sipxconfig.setting.BeanWithSettings;
import org.renratro.sipxconfig.setting.Setting;

/**
 * A line of a phone; its settings come from the phone family's line model.
 */
public class Line extends BeanWithSettings {
    private Phone m_phone;

    private User m_user;

    public Phone getPhone() {
        return m_phone;
    }

    public void setPhone(Phone phone) {
        m_phone = phone;
    }

    public User getUser() {
        return m_user;
    }

    public void setUser(User user) {
        m_user = user;
    }

    public void setLineInfo(LineInfo lineInfo) {
        m_phone.setLineInfo(this, lineInfo);
    }

    public LineInfo getLineInfo() {
        return m_phone.getLineInfo(this);
    }

    @Override
    protected Setting loadSettings() {
        Setting settings = m_phone.loadLineSettings();
        initialize();
        return settings;
    }

    @Override
    public void initialize() {
        m_phone.initializeLine(this);
    }
}

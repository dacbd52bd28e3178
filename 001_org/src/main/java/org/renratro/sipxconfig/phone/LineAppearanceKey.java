/*
 * Wraps a LineAppearance record as a settings bean. The constructor copies the record's entity id,
 * key number and key type into its own fields and keeps the record itself. Settings come from the
 * attached phone, so setPhone must be called before loadSettings. Keys sort by key number read as
 * an integer, while equality and hashing use only the entity id.
 */
package org.renratro.sipxconfig.phone;

import com.welvotor.phone.LineAppearance;

import org.renratro.sipxconfig.setting.BeanWithSettings;
import org.renratro.sipxconfig.setting.Setting;

public class LineAppearanceKey extends BeanWithSettings implements Comparable
{
    private Phone           m_phone;
    private boolean         m_initialized;
    /**
     * These are copies taken at construction, so the setters change the key's own values but leave
     * the wrapped LineAppearance as it was.
     */
    private String          m_entityId;
    private String          m_keyNumber;
    private String          m_keyType;
    private LineAppearance  m_lineAppearance;

    public LineAppearanceKey(LineAppearance la)
    {
        m_entityId = la.getEntityId();
        m_keyNumber = la.getKeyNumber();
        m_keyType = la.getKeyType();
        m_lineAppearance = la;
    }

    @Override
    protected Setting loadSettings()
    {
        Phone phone = getPhone();
        Setting settings = phone.loadLineAppearanceSettings();
        // Runs after the settings load; it sets the initialized flag only if a phone is attached.
        initialize();
        return settings;
    }

    public Phone getPhone()
    {
        return m_phone;
    }

    public void setPhone(Phone phone)
    {
        m_phone = phone;
    }

    public void setEntityId(String entityId)
    {
        m_entityId = entityId;
    }

    public String getEntityId()
    {
        return m_entityId;
    }

    public void setKeyNumber(String keyNum)
    {
        m_keyNumber = keyNum;
    }

    public String getKeyNumber()
    {
        return m_keyNumber;
    }

    public void setKeyType(String keyType)
    {
        m_keyType = keyType;
    }

    public String getKeyType()
    {
        return m_keyType;
    }

    public LineAppearance getLAInfo()
    {
        return m_lineAppearance;
    }

    @Override
    public synchronized void initialize()
    {
        // The flag flips once, and only after a phone is attached; calls before setPhone do
        // nothing.
        if (!m_initialized && m_phone != null)
        {
            m_initialized = true;
        }
    }

    public int compareTo(Object o)
    {
        LineAppearanceKey e = (LineAppearanceKey) o;
        // Key numbers must parse as decimal integers or Integer.valueOf throws
        // NumberFormatException. Comparing numerically puts "3" before "10", which string order
        // would reverse.
        Integer key1 = Integer.valueOf(this.m_keyNumber);
        Integer key2 = Integer.valueOf(e.m_keyNumber);
        return key1.compareTo(key2);
    }

    @Override
    public boolean equals(Object o)
    {
        LineAppearanceKey e = (LineAppearanceKey) o;
        // A null-safe comparison: two null entity ids count as equal, and key number and type play
        // no part.
        if (this.getEntityId() == null ? e.getEntityId() != null : !this.getEntityId().equals(e.getEntityId()))
        {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        // Equal keys have equal entity ids, so the hash comes from the entity id alone.
        return m_entityId == null ? 0 : m_entityId.hashCode();
    }

}

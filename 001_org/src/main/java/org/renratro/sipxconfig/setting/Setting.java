package org.renratro.sipxconfig.setting;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A node of a settings tree: the model's root, a group, or a setting.
 */
public class Setting {
    private String m_name;

    private Setting m_parent;

    private String m_value;

    private Map<String, Setting> m_children = new LinkedHashMap<String, Setting>();

    public Setting(String name) {
        m_name = name;
    }

    public void addSetting(Setting child) {
        // A child whose name is already present replaces the earlier one, which keeps its place in
        // the order.
        child.m_parent = this;
        m_children.put(child.getName(), child);
    }

    public String getName() {
        return m_name;
    }

    /**
     * The names from the top, the root's left out, joined by "/", e.g. "SysConfig/admin password:".
     */
    public String getPath() {
        // The root has no parent and its children have no grandparent, so the root's name never
        // enters a path.
        if (m_parent == null || m_parent.m_parent == null) {
            return m_name;
        }
        return m_parent.getPath() + "/" + m_name;
    }

    public String getValue() {
        return m_value;
    }

    public void setValue(String value) {
        m_value = value;
    }

    /** The children in the model's order. */
    public Collection<Setting> getValues() {
        return m_children.values();
    }

    /** The node at a path below this one, or null. */
    public Setting getSetting(String path) {
        Setting setting = this;
        for (String name : path.split("/")) {
            // Once a name is missing, the rest of the path is skipped and null results.
            setting = setting == null ? null : setting.m_children.get(name);
        }
        return setting;
    }
}

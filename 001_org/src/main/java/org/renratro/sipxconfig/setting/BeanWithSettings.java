package org.renratro.sipxconfig.setting;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * An object with a settings tree, whose values are those set, else those of its default beans.
 */
public abstract class BeanWithSettings {
    private Setting m_settings;

    private List<Object> m_defaultHandlers = new ArrayList<Object>();

    /** The settings tree, loaded on first use. */
    public Setting getSettings() {
        if (m_settings == null) {
            m_settings = loadSettings();
        }
        return m_settings;
    }

    protected abstract Setting loadSettings();

    public void initialize() {
    }

    public void addDefaultBeanSettingHandler(Object handler) {
        m_defaultHandlers.add(handler);
    }

    /**
     * The path must name a node of the model, else getSetting returns null; setting null brings
     * back the default.
     */
    public void setSettingValue(String path, String value) {
        getSettings().getSetting(path).setValue(value);
    }

    /**
     * The value set, else that of the first default bean method annotated with this path, else
     * null.
     */
    public String getSettingValue(String path) {
        String value = getSettings().getSetting(path).getValue();
        if (value != null) {
            return value;
        }
        // Beans are asked in the order added; a matching method that returns null ends the search,
        // so later beans are not asked.
        for (Object handler : m_defaultHandlers) {
            // Only public methods are seen, and the one found is invoked with no arguments; any
            // failure is rethrown unchecked.
            for (Method method : handler.getClass().getMethods()) {
                SettingEntry entry = method.getAnnotation(SettingEntry.class);
                if (entry != null && entry.path().equals(path)) {
                    try {
                        Object defaultValue = method.invoke(handler);
                        return defaultValue == null ? null : defaultValue.toString();
                    } catch (Exception e) {
                        throw new RuntimeException("Could not read the default of " + path, e);
                    }
                }
            }
        }
        return null;
    }
}

package org.renratro.sipxconfig.phone;

import java.io.Serializable;

/**
 * A model of a phone family: the family's bean id, the model's id and label, and how many lines
 * it has.
 */
public class PhoneModel implements Serializable {
    /**
     * The bean id names the family's model-file directory, e.g. "grandstream" for
     * grandstream/phone.xml; all models of a family share it.
     */
    private String m_beanId;

    private String m_modelId;

    private String m_label;

    private int m_maxLineCount;

    public PhoneModel(String beanId, String modelId, String label, int maxLines) {
        m_beanId = beanId;
        m_modelId = modelId;
        m_label = label;
        m_maxLineCount = maxLines;
    }

    public String getBeanId() {
        return m_beanId;
    }

    public String getModelId() {
        return m_modelId;
    }

    public String getLabel() {
        return m_label;
    }

    public int getMaxLineCount() {
        return m_maxLineCount;
    }

    @Override
    public String toString() {
        // The label is shown, e.g. "Grandstream GXP-2000/2020".
        return m_label;
    }
}

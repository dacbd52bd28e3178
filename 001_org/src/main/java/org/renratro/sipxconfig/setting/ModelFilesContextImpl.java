/*
 * Loads a model file into a settings tree by passing its relative path to the injected builder.
 */
package org.renratro.sipxconfig.setting;

/**
 * Loads the model files of the phone families.
 */
public class ModelFilesContextImpl {
    private String m_configDirectory;

    private XmlModelBuilder m_modelBuilder;

    public void setConfigDirectory(String configDirectory) {
        m_configDirectory = configDirectory;
    }

    public void setModelBuilder(XmlModelBuilder modelBuilder) {
        m_modelBuilder = modelBuilder;
    }

    /**
     * setModelBuilder must be called first; otherwise m_modelBuilder is null and this throws.
     */
    public Setting loadModelFile(String relativePath) {
        return m_modelBuilder.buildModel(relativePath);
    }
}

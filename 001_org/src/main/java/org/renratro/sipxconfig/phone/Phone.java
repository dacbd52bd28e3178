/*
 * Base of every phone family. It holds the model, serial number, TFTP root, template name,
 * contexts, engine, lines and line-appearance keys, and leaves the file name, profile writing and
 * line-info mapping to subclasses. Settings come from model files named after the model's bean id,
 * e.g. "grandstream/phone.xml". Before generateProfiles, a caller sets the serial number, TFTP
 * root, velocity engine and both contexts, since the Grandstream phone uses each of them.
 * generateProfile passes the engine to the generator, and the template is written to a writer or
 * to a file under the TFTP root.
 */
package org.renratro.sipxconfig.phone;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.velocity.app.VelocityEngine;
import org.renratro.sipxconfig.device.VelocityProfileGenerator;
import org.renratro.sipxconfig.setting.BeanWithSettings;
import org.renratro.sipxconfig.setting.ModelFilesContextImpl;
import org.renratro.sipxconfig.setting.Setting;

/**
 * A phone of a family: its model, lines and keys, and how it writes its configuration files into
 * its tftp root. Its settings come from the model files {@code <beanId>/phone.xml},
 * {@code line.xml} and {@code line-appearance.xml}.
 */
public abstract class Phone extends BeanWithSettings {
    private PhoneModel m_model;

    private String m_serialNumber;

    private String m_tftpRoot;

    private String m_phoneTemplate;

    private PhoneContextImpl m_phoneContext;

    private ModelFilesContextImpl m_modelFilesContext;

    private VelocityEngine m_velocityEngine;

    private SipService m_sipService;

    /**
     * getLines returns this list itself, so callers see and can change the same list that addLine
     * fills.
     */
    private List<Line> m_lines = new ArrayList<Line>();

    /**
     * Starts as Collections.EMPTY_LIST, which cannot be added to. The keys are supplied by
     * replacing the whole list through setLineAppearances.
     */
    private List<LineAppearanceKey> m_lineAppearances = Collections.EMPTY_LIST;

    protected Phone(PhoneModel model) {
        m_model = model;
    }

    public PhoneModel getModel() {
        return m_model;
    }

    public String getSerialNumber() {
        return m_serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        m_serialNumber = serialNumber;
    }

    public String getTftpRoot() {
        return m_tftpRoot;
    }

    public void setTftpRoot(String tftpRoot) {
        m_tftpRoot = tftpRoot;
    }

    public String getPhoneTemplate() {
        return m_phoneTemplate;
    }

    public void setPhoneTemplate(String phoneTemplate) {
        m_phoneTemplate = phoneTemplate;
    }

    public PhoneContextImpl getPhoneContext() {
        return m_phoneContext;
    }

    public void setPhoneContext(PhoneContextImpl phoneContext) {
        m_phoneContext = phoneContext;
    }

    public void setModelFilesContext(ModelFilesContextImpl modelFilesContext) {
        m_modelFilesContext = modelFilesContext;
    }

    public void setVelocityEngine(VelocityEngine velocityEngine) {
        m_velocityEngine = velocityEngine;
    }

    public void setSipService(SipService sipService) {
        m_sipService = sipService;
    }

    /**
     * Links the new line to this phone, which the line's loadSettings and initialize need. It does
     * not add the line to this phone; addLine does that.
     */
    public Line createLine() {
        Line line = new Line();
        line.setPhone(this);
        return line;
    }

    public void addLine(Line line) {
        m_lines.add(line);
    }

    public List<Line> getLines() {
        return m_lines;
    }

    public List<LineAppearanceKey> getLineAppearances() {
        return m_lineAppearances;
    }

    public void setLineAppearances(List<LineAppearanceKey> lineAppearances) {
        m_lineAppearances = lineAppearances;
    }

    @Override
    protected Setting loadSettings() {
        return m_modelFilesContext.loadModelFile(m_model.getBeanId() + "/phone.xml");
    }

    public Setting loadLineSettings() {
        return m_modelFilesContext.loadModelFile(m_model.getBeanId() + "/line.xml");
    }

    public Setting loadLineAppearanceSettings() {
        return m_modelFilesContext.loadModelFile(m_model.getBeanId() + "/line-appearance.xml");
    }

    /**
     * Empty hook, called from Line.initialize, that a family can override to adjust each line.
     */
    public void initializeLine(Line line) {
    }

    public abstract String getPhoneFilename();

    public abstract void generateProfiles();

    protected abstract void setLineInfo(Line line, LineInfo lineInfo);

    protected abstract LineInfo getLineInfo(Line line);

    /**
     * The engine must be set on this phone first, because it is handed to the generator here and
     * the generator merges the template with it.
     */
    protected void generateProfile(VelocityProfileGenerator cfg, String template, Writer out) {
        cfg.setVelocityEngine(m_velocityEngine);
        cfg.generateProfile(template, out);
    }

    protected void generateProfile(VelocityProfileGenerator cfg, String template, String outputFile) {
        FileWriter out = null;
        try {
            File f = new File(getTftpRoot(), outputFile);
            // Creates any missing parent directory of the target, so opening the writer does not
            // fail for that reason.
            VelocityProfileGenerator.makeParentDirectory(f);

            // FileWriter uses the platform's default encoding, while the template itself is read
            // as UTF-8.
            out = new FileWriter(f);
            generateProfile(cfg, template, out);
        } catch (IOException ioe) {
            throw new RuntimeException("Could not generate profile " + outputFile + " from template "
                    + template, ioe);
        } finally {
            if (out != null) {
                // The writer is closed even when the merge throws, and any failure to close is
                // ignored.
                IOUtils.closeQuietly(out);
            }
        }
    }
}

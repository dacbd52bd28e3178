package org.renratro.sipxconfig.device;

import java.io.File;
import java.io.Writer;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.renratro.sipxconfig.phone.Phone;

/**
 * What a template is given as "cfg": a phone, and whatever a family adds to it.
 */
public class VelocityProfileGenerator {
    private Phone m_phone;

    private VelocityEngine m_velocityEngine;

    public VelocityProfileGenerator(Phone phone) {
        m_phone = phone;
    }

    public Phone getPhone() {
        return m_phone;
    }

    public void setVelocityEngine(VelocityEngine velocityEngine) {
        m_velocityEngine = velocityEngine;
    }

    /**
     * Merges the template with this object as "cfg"; a template that cannot be read or merged
     * throws unchecked.
     */
    public void generateProfile(String template, Writer out) {
        VelocityContext context = new VelocityContext();
        // Templates reach this object as $cfg, and the phone as $cfg.phone; subclasses add getters
        // for their templates.
        context.put("cfg", this);
        try {
            // The engine must be set first; Phone.generateProfile sets it just before this call.
            m_velocityEngine.mergeTemplate(template, "UTF-8", context, out);
        } catch (Exception e) {
            throw new RuntimeException("Could not merge template " + template, e);
        }
    }

    public static void makeParentDirectory(File file) {
        // getAbsoluteFile gives a bare file name the working directory as parent instead of null.
        File parent = file.getAbsoluteFile().getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
    }
}

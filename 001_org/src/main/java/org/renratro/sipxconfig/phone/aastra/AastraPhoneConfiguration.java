package org.renratro.sipxconfig.phone.aastra;

import java.util.List;

import org.renratro.sipxconfig.device.VelocityProfileGenerator;
import org.renratro.sipxconfig.phone.Line;
import org.renratro.sipxconfig.phone.LineAppearanceKey;

/**
 * What the template of an Aastra phone's own file is given: its lines and keys.
 */
public class AastraPhoneConfiguration extends VelocityProfileGenerator {

    public AastraPhoneConfiguration(AastraPhone phone) {
        super(phone);
    }

    /** The model id, e.g. "480i". */
    public String getModel() {
        return getPhone().getModel().getModelId();
    }

    /**
     * Both getters return the phone's live lists, not copies.
     */
    public List<Line> getLines() {
        return getPhone().getLines();
    }

    public List<LineAppearanceKey> getLineAppearances() {
        return getPhone().getLineAppearances();
    }

    /**
     * False for a phone whose keys were never set, since Phone starts with an empty list.
     */
    public boolean doLineAppearancesExist() {
        return !getLineAppearances().isEmpty();
    }
}

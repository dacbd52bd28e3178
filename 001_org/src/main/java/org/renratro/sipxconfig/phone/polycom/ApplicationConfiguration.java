package org.renratro.sipxconfig.phone.polycom;

import org.renratro.sipxconfig.device.VelocityProfileGenerator;

/**
 * What the template of a Polycom phone's {@code <mac>.cfg} is given; that file names the others.
 */
public class ApplicationConfiguration extends VelocityProfileGenerator {

    /**
     * Takes only a PolycomPhone, so this generator cannot be made for another phone type.
     */
    public ApplicationConfiguration(PolycomPhone phone) {
        super(phone);
    }
}

package org.renratro.sipxconfig.phone.aastra;

import org.renratro.sipxconfig.device.VelocityProfileGenerator;

/**
 * What the template of the file shared by all Aastra phones is given.
 */
public class AastraNetworkConfiguration extends VelocityProfileGenerator {

    /**
     * Adds nothing to the base, so templates see only $cfg.phone.
     */
    public AastraNetworkConfiguration(AastraPhone phone) {
        super(phone);
    }
}

/*
 * The only Grandstream model, built once as a constant with bean id "grandstream" and four lines.
 * The private constructor stops instances from being made outside this class.
 */
package org.renratro.sipxconfig.phone.grandstream;

import org.renratro.sipxconfig.phone.PhoneModel;

public class GrandstreamModel extends PhoneModel {

    private GrandstreamModel(String modelId, String label, int maxLines) {
        super("grandstream", modelId, label, maxLines);
    }

    public static final GrandstreamModel MODEL_PHONEGXP = new GrandstreamModel("gxp", "Grandstream GXP-2000/2020", 4);
}

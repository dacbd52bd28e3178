/*
 * Defines the SPA942 as a constant of the "linksys" family with four lines. Because the
 * constructor is private, other models can only be added inside this class.
 */
package org.renratro.sipxconfig.phone.linksys;

import org.renratro.sipxconfig.phone.PhoneModel;

public class LinksysModel extends PhoneModel {

    private LinksysModel(String modelId, String label, int maxLines) {
        super("linksys", modelId, label, maxLines);
    }

    public static final LinksysModel MODEL_SPA942 = new LinksysModel("spa942", "Linksys SPA942", 4);
}

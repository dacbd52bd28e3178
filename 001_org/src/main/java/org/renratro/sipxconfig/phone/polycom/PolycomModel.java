/*
 * Fixes the Polycom SoundPoint models this program knows. The private constructor means that only
 * the five constants below exist, each with its own line limit.
 */
package org.renratro.sipxconfig.phone.polycom;

import org.renratro.sipxconfig.phone.PhoneModel;

public class PolycomModel extends PhoneModel {

    private PolycomModel(String modelId, String label, int maxLines) {
        super("polycom", modelId, label, maxLines);
    }

    /**
     * The limit of 2 is what the test's message about 3 lines refers to.
     */
    public static final PolycomModel MODEL_300 = new PolycomModel("300", "Polycom SoundPoint IP 300", 2);

    public static final PolycomModel MODEL_500 = new PolycomModel("500", "Polycom SoundPoint IP 500", 3);

    public static final PolycomModel MODEL_550 = new PolycomModel("550", "Polycom SoundPoint IP 550", 4);

    public static final PolycomModel MODEL_600 = new PolycomModel("600", "Polycom SoundPoint IP 600", 6);

    public static final PolycomModel MODEL_650 = new PolycomModel("650", "Polycom SoundPoint IP 650", 6);
}

/*
 * A fixed catalogue of Aastra phone models, each a shared constant in the "aastra" family with a
 * limit of one line. The private constructor stops callers from adding models of their own.
 */
package org.renratro.sipxconfig.phone.aastra;

import org.renratro.sipxconfig.phone.PhoneModel;

public class AastraModel extends PhoneModel {
    private static final long serialVersionUID = -449308363038893469L;

    private AastraModel(String modelId, String label, int maxLines) {
        super("aastra", modelId, label, maxLines);
    }

    public static final AastraModel MODEL_9133i = new AastraModel("9133i", "Aastra 9133i", 1);

    public static final AastraModel MODEL_9112i = new AastraModel("9112i", "Aastra 9112i", 1);

    public static final AastraModel MODEL_480i = new AastraModel("480i", "Aastra 480i", 1);
    public static final AastraModel MODEL_480iCT = new AastraModel("480iCT", "Aastra 480iCT", 1);
}

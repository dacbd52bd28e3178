package org.renratro.sipxconfig.setting;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a getter of a default bean as the default value of the setting at this path.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SettingEntry {
    /**
     * Runtime retention lets getSettingValue find the annotation by reflection; without it no
     * default would be seen.
     */
    String path();
}

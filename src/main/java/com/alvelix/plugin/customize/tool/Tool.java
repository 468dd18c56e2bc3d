/*
 * Reports the device's language code through a lazily created instance, reading the default locale
 * anew on each call.
 */
package com.alvelix.plugin.customize.tool;

import java.util.Locale;

public class Tool {
    private static Tool instance;

    public static Tool getInstance() {
        if (instance == null)
            instance = new Tool();

        return instance;
    }

    /** The device's language code, e.g. "en". */
    public String getUserLanguage() {
        return Locale.getDefault().getLanguage();
    }
}

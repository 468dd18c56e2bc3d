package com.alvelix.plugin.utility;

import org.json.JSONObject;

public class ParseUtils {
    /**
     * The value's text, so a number or a nested object comes back as its JSON text; "" when the
     * key is missing or JSON null.
     */
    public static String getStrFromJson(JSONObject obj, String key) {
        return obj.isNull(key) ? "" : obj.opt(key).toString();
    }

    /** 0 when the text is not a whole number. */
    public static int parseInt(String text) {
        return parseInt(text, 0);
    }

    public static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    /** true for null, "" and white space alone. */
    public static boolean isBlankString(String text) {
        return text == null || text.trim().isEmpty();
    }
}

package com.alvelix.plugin.utility;

import android.app.Activity;
import android.util.Log;

/**
 * Debug logs are written only in a debuggable build, once init has run.
 */
public class DebugUtils {
    private static DebugUtils instance;

    public static DebugUtils getInstance() {
        if (instance == null)
            instance = new DebugUtils();

        return instance;
    }

    private boolean debuggable;

    public void init(Activity activity) {
        debuggable = Utility.isDebug(activity);
    }

    public void Log(String tag, String msg) {
        if (debuggable)
            Log.d(tag, msg);
    }
}

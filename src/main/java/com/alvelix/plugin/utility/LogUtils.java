/*
 * Writes info-level logs under one fixed tag per area; unlike DebugUtils, there is no debuggable
 * check, so these calls log in every build.
 */
package com.alvelix.plugin.utility;

import android.util.Log;

public class LogUtils {
    private static LogUtils instance;

    public static LogUtils getInstance() {
        if (instance == null)
            instance = new LogUtils();

        return instance;
    }

    public void Log_IAP(String msg) {
        Log.i("IAP", msg);
    }

    public void Log_NGS(String msg) {
        Log.i("NGS", msg);
    }

    public void Log_VIDEO(String msg) {
        Log.i("VIDEO", msg);
    }

    public void Log_SPLASH(String msg) {
        Log.i("SPLASH", msg);
    }
}

package com.alvelix.plugin.customize.firebase;

import android.app.Activity;

import com.alvelix.plugin.customize.fineAds.FineAdsMgr;
import com.alvelix.plugin.system.EventSystem;

/**
 * This build has no Firebase: remote config values come from the platform's online config.
 */
public class FirebaseMgr {
    private static FirebaseMgr instance;

    public static FirebaseMgr getInstance() {
        if (instance == null)
            instance = new FirebaseMgr();

        return instance;
    }

    public void onCreate(Activity activity) {
    }

    /** Sends the value of key as event command. */
    public void getRemoteConfig(String key, int command) {
        EventSystem.getInstance().onReceiveEvent(command, FineAdsMgr.getInstance().getStringConfig(key));
    }
}

/*
 * Provides one lazily created shared instance; logEvent takes an event id with a Bundle of
 * parameters and, like setIsDebugEnabled, has no effect.
 */
package com.alvelix.plugin.customize.facebook;

import android.os.Bundle;

public class FBEventMgr {
    private static FBEventMgr instance;

    public static FBEventMgr getInstance() {
        if(instance == null)
            instance = new FBEventMgr();

        return instance;
    }

    public void logEvent(String event_id, Bundle param) {
    }

    public void  setIsDebugEnabled() {
    }
}

/*
 * Provides one lazily created shared instance whose trackEvent takes an event id and has no
 * effect.
 */
package com.alvelix.plugin.customize.adjust;

public class AdjustMgr {
    private static AdjustMgr instance;

    public static AdjustMgr getInstance() {
        if(instance == null)
            instance = new AdjustMgr();

        return instance;
    }

    public void trackEvent(String event_id) {

    }
}

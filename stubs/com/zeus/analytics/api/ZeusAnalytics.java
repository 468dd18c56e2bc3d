package com.zeus.analytics.api;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the channel platform's analytics: each call logs what it received (tag
 * "ZeusAnalytics") instead of sending it to a server.
 */
public class ZeusAnalytics {
    private static final String TAG = "ZeusAnalytics";
    private static ZeusAnalytics instance;

    public static ZeusAnalytics getInstance() {
        if (instance == null)
            instance = new ZeusAnalytics();

        return instance;
    }

    public void customEvent(String eventId) {
        Log.i(TAG, "customEvent " + eventId);
    }

    public void customEvent(String eventId, Map<String, String> params) {
        Log.i(TAG, "customEvent " + eventId + " " + params);
    }

    public void onLevelStart(String levelId, String from) {
        Log.i(TAG, "onLevelStart " + levelId + " " + from);
    }

    public void onLevelGiveUp(String levelId) {
        Log.i(TAG, "onLevelGiveUp " + levelId);
    }

    public void onLevelFailed(String levelId) {
        Log.i(TAG, "onLevelFailed " + levelId);
    }

    public void onUnlockLevel(String levelId) {
        Log.i(TAG, "onUnlockLevel " + levelId);
    }

    public void onUserLv(int level) {
        Log.i(TAG, "onUserLv " + level);
    }
}

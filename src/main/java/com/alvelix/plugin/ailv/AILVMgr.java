package com.alvelix.plugin.ailv;

import android.content.SharedPreferences;

import com.alvelix.plugin.server.AnalyticsMgr;
import com.alvelix.plugin.userData.UserData;

import org.json.JSONObject;

/**
 * Adaptive levels: the config names the actions by id with their starting difficulty; each done
 * action keeps its last level as its difficulty and counts how often it was done.
 */
public class AILVMgr {
    private static AILVMgr instance;

    public static AILVMgr getInstance() {
        if (instance == null)
            instance = new AILVMgr();

        return instance;
    }

    private static final String DIFFICULTY = "AILV_DIFFICULTY_";
    private static final String DONE = "AILV_DONE_";
    private JSONObject config = new JSONObject();

    public void init(JSONObject config) {
        this.config = config;
    }

    public boolean getIAILVEnable(int id) {
        return config.has(String.valueOf(id));
    }

    /** The kept difficulty, else the configured starting one, else 0. */
    public int getDifficulty(int id) {
        String action = String.valueOf(id);
        return UserData.getInstance().getSharedPreferences().getInt(DIFFICULTY + action, config.optInt(action));
    }

    /** Keeps level as the action's difficulty; returns how often the action has been done. */
    public int onActionDone(String actionName, int level) {
        SharedPreferences preferences = UserData.getInstance().getSharedPreferences();
        int done = preferences.getInt(DONE + actionName, 0) + 1;
        preferences.edit().putInt(DIFFICULTY + actionName, level).putInt(DONE + actionName, done).apply();
        return done;
    }

    public void postEvent(String message) {
        AnalyticsMgr.getInstance().postEvent(message);
    }
}

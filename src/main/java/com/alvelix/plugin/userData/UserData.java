package com.alvelix.plugin.userData;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvelix.plugin.context.DexApplication;
import com.alvelix.plugin.utility.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's stored values, all in one private preferences file of the application.
 */
public class UserData {
    private static UserData instance;

    public static UserData getInstance() {
        if (instance == null)
            instance = new UserData();

        return instance;
    }

    /** The key under which OPStrategyMgr.setFocusNode stores the focused node's strategy. */
    public static final String CURRENT_PROMOTION = "OPS_CURRENT_PROMOTION";
    private static final String EXTRA_VALUE = "OPS_EXTRA_";

    public SharedPreferences getSharedPreferences() {
        return DexApplication.instance.getSharedPreferences("user_data", Context.MODE_PRIVATE);
    }

    /** A stored number, 0 when there is none. */
    public int getUserConditionValue(String key) {
        return ParseUtils.parseInt(getUserData(key));
    }

    /** The stored value's text, "" when there is none. */
    public String getUserData(String key) {
        Object value = getSharedPreferences().getAll().get(key);
        return value == null ? "" : value.toString();
    }

    /** The strategy of the focused node, {} when no node is focused or it has none. */
    public JSONObject getCurrentPromotion() {
        try {
            return new JSONObject(getUserData(CURRENT_PROMOTION));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** Takes {"KEY":..,"VALUE":..}; anything else is ignored. */
    public void setOPSPrmotionExtraValue(String message) {
        try {
            JSONObject json = new JSONObject(message);
            getSharedPreferences().edit().putString(EXTRA_VALUE + json.getString("KEY"), json.getString("VALUE")).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getOPSPrmotionExtraValue(String key) {
        return getUserData(EXTRA_VALUE + key);
    }
}

package com.alvelix.plugin.abTest;

import android.content.SharedPreferences;

import com.alvelix.plugin.customize.fineAds.FineAdsMgr;
import com.alvelix.plugin.userData.UserData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The user's A/B test groups: a test's group comes from the online config and is kept, once
 * known, so that the user stays in it.
 */
public class ABTest {
    private static ABTest instance;

    public static ABTest getInstance() {
        if (instance == null)
            instance = new ABTest();

        return instance;
    }

    private static final String PREFIX = "ABTEST_";

    public String getABTest(String name) {
        SharedPreferences preferences = UserData.getInstance().getSharedPreferences();
        String group = preferences.getString(PREFIX + name, "");
        if (group.isEmpty()) {
            group = FineAdsMgr.getInstance().getStringConfig(name);
            if (!group.isEmpty())
                preferences.edit().putString(PREFIX + name, group).apply();
        }
        return group;
    }

    public void removeABTest(String name) {
        UserData.getInstance().getSharedPreferences().edit().remove(PREFIX + name).apply();
    }

    /** Reports the kept groups, test name -> group, as event "ab_test" when there are any. */
    public void initAnalytics() {
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        for (Map.Entry<String, ?> entry : UserData.getInstance().getSharedPreferences().getAll().entrySet()) {
            if (entry.getKey().startsWith(PREFIX))
                params.put(entry.getKey().substring(PREFIX.length()), entry.getValue().toString());
        }
        if (!params.isEmpty()) {
            params.put("event_id", "ab_test");
            FineAdsMgr.getInstance().trackEvent("", params);
        }
    }
}

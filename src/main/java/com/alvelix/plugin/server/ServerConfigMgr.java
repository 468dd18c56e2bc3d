package com.alvelix.plugin.server;

import com.alvelix.plugin.utility.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server config, the JSON object text that command 0 brings as SERVER_CONFIG_LIST.
 */
public class ServerConfigMgr {
    private static ServerConfigMgr instance;

    public static ServerConfigMgr getInstance() {
        if (instance == null)
            instance = new ServerConfigMgr();

        return instance;
    }

    private JSONObject config = new JSONObject();

    public void init(String configList) {
        try {
            config = new JSONObject(configList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The value's text, "" when absent. */
    public String getData(String key) {
        return ParseUtils.getStrFromJson(config, key);
    }
}

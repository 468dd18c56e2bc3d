package com.alvelix.plugin.operation;

import com.alvelix.plugin.customize.fineAds.FineAdsMgr;
import com.alvelix.plugin.server.ServerConfigMgr;
import com.alvelix.plugin.userData.UserData;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Operation strategies: a node's strategy is the server-config entry of the node's name.
 */
public class OPStrategyMgr {
    private static OPStrategyMgr instance;

    public static OPStrategyMgr getInstance() {
        if (instance == null)
            instance = new OPStrategyMgr();

        return instance;
    }

    public String getNodeStrategy(String node) {
        return ServerConfigMgr.getInstance().getData(node);
    }

    /** The node's strategy becomes the current promotion. */
    public void setFocusNode(String node) {
        UserData.getInstance().getSharedPreferences().edit().putString(UserData.CURRENT_PROMOTION, getNodeStrategy(node)).apply();
    }

    public void nodeStrategyShow(String node) {
        report("ops_show", node);
    }

    public void nodeStrategyClick(String node) {
        report("ops_click", node);
    }

    private void report(String eventId, String node) {
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("event_id", eventId);
        params.put("node", node);
        FineAdsMgr.getInstance().trackEvent("", params);
    }

    /** Each undelivered purchase is reported as event 8454 with its product id. */
    public void iapRestore() {
        FineAdsMgr.getInstance().payInit();
    }
}

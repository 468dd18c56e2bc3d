/*
 * Forwards game events to analytics. postEvent parses one JSON message and hands the same string
 * parameters to FBEventMgr and to the FineAdsMgr tracker; adjustPostEvent passes its message
 * unchanged to AdjustMgr.
 */
package com.alvelix.plugin.server;

import android.os.Bundle;

import com.alvelix.plugin.customize.adjust.AdjustMgr;
import com.alvelix.plugin.customize.facebook.FBEventMgr;
import com.alvelix.plugin.customize.fineAds.FineAdsMgr;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class AnalyticsMgr {
    private static AnalyticsMgr instance;

    public static AnalyticsMgr getInstance() {
        if (instance == null)
            instance = new AnalyticsMgr();

        return instance;
    }

    /**
     * Takes {"event_id":..} with the event's parameters, and sends it to every analytics.
     */
    public void postEvent(String message) {
        try {
            JSONObject json = new JSONObject(message);
            Bundle bundle = new Bundle();
            ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
            // Every value becomes its text, so both receivers get strings, e.g.
            // {"event_id":"win","level":3} gives level "3", and a nested object is passed as its
            // JSON text.
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                String value = json.get(key).toString();
                bundle.putString(key, value);
                params.put(key, value);
            }
            // optString yields "" when event_id is missing, so the event is still logged, under an
            // empty name.
            FBEventMgr.getInstance().logEvent(json.optString("event_id"), bundle);
            FineAdsMgr.getInstance().trackEvent("", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The message is the Adjust event token. */
    public void adjustPostEvent(String message) {
        AdjustMgr.getInstance().trackEvent(message);
    }
}

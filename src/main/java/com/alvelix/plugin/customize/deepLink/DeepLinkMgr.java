/*
 * Offers one lazily created shared instance with deep link, sharing and task entry points; the
 * void methods have no effect, and both share methods return the string "false" for any argument.
 */
package com.alvelix.plugin.customize.deepLink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class DeepLinkMgr  {
    private static DeepLinkMgr instance;

    public static DeepLinkMgr getInstance() {
        if(instance == null)
            instance = new DeepLinkMgr();

        return instance;
    }

    private final String URL = "https://api.example/test/";
    private final String OPEN_DOWN = "https://share.example/app.html?";

    private void connectAWS(String url, String data, OnListener listener) {

    }

    public void onCreate(Activity activity) {

    }

    public void updateCDKeyStatus(String key, String is_consume) {

    }

    public void createGiftTask(String user_id) {

    }

    public void getTaskCPTUser(String task_id) {

    }

    public void getTaskInfo(String task_id) {

    }

    public void updateTask(String task_id, String sender_id) {

    }

    /**
     * Callback shape for connectAWS: a success flag and the response data as a string.
     */
    private interface OnListener {
        void OnComplete(Boolean success, String data);
    }



    public void onNewIntent(Intent intent) {

    }

    public void openDeepLink(Uri data) {

    }


    /**
     * The result is text, not a boolean, so callers compare it with "true" or "false".
     */
    public String share(Activity activity, String url, String task_id, String text, String variable) {
        return "false";
    }

    public String shareSession(Activity activity, String url, String variable) {
        return "false";
    }


}

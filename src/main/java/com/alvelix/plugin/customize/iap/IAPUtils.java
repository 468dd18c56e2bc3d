package com.alvelix.plugin.customize.iap;

import android.app.Activity;

import com.alvelix.plugin.utility.LogUtils;

/**
 * This build pays through FineAdsMgr's platform, so the IAP config is only logged.
 */
public class IAPUtils {
    private static IAPUtils instance;

    public static IAPUtils getInstance() {
        if (instance == null)
            instance = new IAPUtils();

        return instance;
    }

    public interface OnIAPAction {
        void OnComplete(Boolean isOK);
    }

    public void init(Activity activity, String config) {
        LogUtils.getInstance().Log_IAP(" IAP config = " + config);
    }
}

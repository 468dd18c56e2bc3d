/*
 * Wraps the YFAntiaddiction SDK behind one shared instance. init hands the SDK a context, a
 * business id read from app info, and a listener. The other methods pass straight through to the
 * SDK's static calls, and some turn its results into strings. Most listener callbacks only log;
 * login success and failure are forwarded to EventSystem as event 8705.
 */
package com.alvelix.plugin.customize.antiaddiction;

import android.content.Context;

import com.zenratra.antiaddiction.Listener;
import com.zenratra.antiaddiction.YFAntiaddiction;
import com.alvelix.plugin.system.EventSystem;
import com.alvelix.plugin.utility.LogUtils;
import com.alvelix.plugin.utility.Utility;

public class AntiaddictionMgr {

    private static AntiaddictionMgr instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards; the class
     * has no other fields, so it holds no state of its own.
     */
    public static AntiaddictionMgr getInstance() {
        if (instance == null) {
            instance = new AntiaddictionMgr();
        }
        return instance;
    }

    /**
     * Returns the SDK's integer user type as decimal text, so 2 becomes "2".
     */
    public String getUserType() {
        int userType = YFAntiaddiction.getUserType();
        return userType + "";
    }

    public void init(Context context) {
        // The id is read under PRODUCT_BIZ_ID and logged before it is passed to the SDK.
        String bizId = Utility.getInfoString("PRODUCT_BIZ_ID");
        LogUtils.getInstance().Log_Antiaddiction(" bizId = " + bizId);
        YFAntiaddiction.init(context, bizId, new Listener() {
            @Override
            public void checkError(String content) {
                LogUtils.getInstance().Log_Antiaddiction("checkError: " + content);
            }

            @Override
            public void checkSuccess(boolean ok) {
                LogUtils.getInstance().Log_Antiaddiction("checkSuccess: " + ok);
            }

            @Override
            public void dialogDismiss() {
                LogUtils.getInstance().Log_Antiaddiction("dialogDismiss ");
            }

            @Override
            public void exit() {
                LogUtils.getInstance().Log_Antiaddiction("exit ");
            }

            // A failed login sends event 8705 with a fixed message text, while loginSuccess sends
            // the same event with "true", so receivers tell the two apart by payload alone.
            @Override
            public void loginError(String msg) {
                LogUtils.getInstance().Log_Antiaddiction("loginError: " + msg);
                //  认证失败，信息错误，请核实后重新认证！
                EventSystem.getInstance()
                    .onReceiveEvent(
                        8705,
                        "认证失败，信息错误，请核实后重新认证！");
            }

            @Override
            public void loginOut() {
                LogUtils.getInstance().Log_Antiaddiction("loginOut ");
            }

            @Override
            public void loginStatus(int status) {
                LogUtils.getInstance().Log_Antiaddiction("loginStatus: " + status);
            }

            @Override
            public void loginSuccess(String data) {
                LogUtils.getInstance().Log_Antiaddiction("loginSuccess ");
                EventSystem.getInstance().onReceiveEvent(8705, "true");
            }
        });

        // SDK-side logging is switched on only for debug builds; otherwise its setting is left as
        // it is.
        boolean isDebug = Utility.isDebug(context);
        if (isDebug) {
            com.zenratra.antiaddiction.d.LogUtils.setDebug(true);
        }
    }

    /**
     * Maps the SDK's boolean to the literal strings "true" or "false".
     */
    public String isRegistered() {
        boolean isRegistered = YFAntiaddiction.isRegistered();
        if (isRegistered) {
            return "true";
        } else {
            return "false";
        }
    }

    public void loginOut() {
        YFAntiaddiction.loginOut();
    }

    public void onDestroy() {
        YFAntiaddiction.exitApp();
    }

    public void onPause() {
        YFAntiaddiction.onPause();
    }

    public void onResume() {
        YFAntiaddiction.onResume();
    }

    /**
     * Only the name is logged; the id card number goes to the SDK without being written to the
     * log.
     */
    public void register(String name, String idcard) {
        LogUtils.getInstance().Log_Antiaddiction(" 用户注册  username = " + name);
        YFAntiaddiction.register(name, idcard);
    }
}

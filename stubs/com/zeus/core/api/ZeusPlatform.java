package com.zeus.core.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zeus.config.api.ZeusConfig;
import com.zeus.core.api.base.OnRewardCallback;
import com.zeus.pay.api.OnPayListener;
import com.zeus.pay.api.OnQueryPayOrderListener;
import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.api.entity.PayParams;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the channel platform's core. Channel, custom parameter and switches ("switch.KEY")
 * come from ZeusConfig's file. Payment answers unpaid unless a test's own call to setPaying has
 * set it to pay; a paid order stays undelivered until the game acknowledges it. The platform's
 * own pages are only logged (tag "ZeusPlatform").
 */
public class ZeusPlatform {
    private static final String TAG = "ZeusPlatform";
    private static ZeusPlatform instance;
    private final List<PayOrderInfo> undeliveredOrders = new CopyOnWriteArrayList<>();
    private Activity activity;
    private boolean paying;

    public static ZeusPlatform getInstance() {
        if (instance == null)
            instance = new ZeusPlatform();

        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public boolean getSwitchState(String key) {
        return ZeusConfig.getInstance().getBoolean("switch." + key);
    }

    public String getChannelName() {
        return ZeusConfig.getInstance().getString("channel");
    }

    public String getCustomParam() {
        return ZeusConfig.getInstance().getString("custom_param");
    }

    public long getStandardTime() {
        return System.currentTimeMillis();
    }

    /** For tests only: whether payments succeed. */
    public void setPaying(boolean paying) {
        this.paying = paying;
    }

    /** For tests only: an order paid earlier and not yet delivered. */
    public void addUndeliveredOrder(PayOrderInfo order) {
        undeliveredOrders.add(order);
    }

    public void pay(Activity activity, PayParams params, OnPayListener listener) {
        if (!paying) {
            listener.onPayFailed(-1, "not paid");
            return;
        }
        PayOrderInfo order = new PayOrderInfo(UUID.randomUUID().toString(), params);
        undeliveredOrders.add(order);
        listener.onPaySuccess(order);
    }

    /** Answers later on the main thread, as a query to the platform's server would. */
    public void queryPayOrderInfo(final OnQueryPayOrderListener listener) {
        final List<PayOrderInfo> orders = new ArrayList<>(undeliveredOrders);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onQuerySuccess(orders);
            }
        });
    }

    public void gameReceivePaySuccess(PayOrderInfo order) {
        undeliveredOrders.remove(order);
    }

    public void gotoMarket(OnRewardCallback callback) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        callback.onReward("");
    }

    public void share(String text, OnRewardCallback callback) {
        activity.startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text));
        callback.onReward("");
    }

    public void exitGame() {
        activity.finish();
    }

    public void leisureGameSubject() {
        Log.i(TAG, "leisure game page asked for");
    }

    public void showUserCenter(Activity activity) {
        Log.i(TAG, "user center asked for");
    }

    /** The platform's lifecycle hooks; the stand-in has nothing to do in them. */
    public static class Lifecycle {
        public static void onDestroy() {
        }

        public static void onResume() {
        }

        public static void onPause() {
        }

        public static void onStart() {
        }

        public static void onStop() {
        }

        public static void onRestart() {
        }

        public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        public static void onConfigurationChanged(Configuration newConfig) {
        }

        public static void onNewIntent(Intent intent) {
        }

        public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        }
    }
}

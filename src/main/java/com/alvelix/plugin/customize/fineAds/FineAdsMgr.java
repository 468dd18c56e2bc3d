/*
 * Connects the game to the ZeusPlatform SDK family for ads, payment, remote config, analytics and
 * activity lifecycle, returning most answers as the strings "true" or "false". onCreate has to run
 * first: it initialises the platform and ads, recovers unfinished orders, installs the
 * reward-video, interstitial and banner listeners, and preloads both full-screen ads.
 * showInterstitial and showVideo each park one OnAdListener in a field, which the installed
 * listener answers once, on reward or reward failure, and then clears. Purchases and recovered
 * orders are confirmed to the platform and reported to the caller or EventSystem, and product id
 * "1" also blocks ads. The lifecycle methods forward activity events to ZeusPlatform.Lifecycle.
 */
package com.alvelix.plugin.customize.fineAds;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.Log;
import android.view.MotionEvent;

import com.alvelix.plugin.PluginMgr;
import com.alvelix.plugin.customize.iap.IAPUtils;
import com.alvelix.plugin.system.EventSystem;
import com.alvelix.plugin.userData.UserData;
import com.alvelix.plugin.utility.LogUtils;
import com.alvelix.plugin.utility.Utility;
import com.zeus.ads.api.ZeusAds;
import com.zeus.ads.api.banner.BannerGravity;
import com.zeus.ads.api.banner.IBannerAdListener;
import com.zeus.ads.api.banner.ZeusBannerAd;
import com.zeus.ads.api.interstitial.IInterstitialAdListener;
import com.zeus.ads.api.interstitial.ZeusInterstitialAd;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.reward.IRewardVideoAdListener;
import com.zeus.ads.api.reward.ZeusRewardVideoAd;
import com.zeus.analytics.api.ZeusAnalytics;
import com.zeus.config.api.ZeusConfig;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.api.base.OnRewardCallback;
import com.zeus.pay.api.OnPayListener;
import com.zeus.pay.api.OnQueryPayOrderListener;
import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.api.entity.PayParams;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class FineAdsMgr {
    private static FineAdsMgr instance;

    /**
     * Created on first call and reused, so the pending ad listeners below are shared by every
     * caller.
     */
    public static FineAdsMgr getInstance() {
        if (instance == null)
            instance = new FineAdsMgr();

        return instance;
    }

    /**
     * Called with true after a reward and false after a failed reward, at most once per show.
     */
    public interface OnAdListener {
        void OnComplete(Boolean success);
    }

    /**
     * getUTCTime passes the same seconds string as both arguments.
     */
    public interface OnTimeListener {
        void OnTime(String stander_time, String zone_time);
    }

    /**
     * Set by showInterstitial and cleared by the first reward outcome; a second show before that
     * replaces the earlier listener, which then never hears back.
     */
    private OnAdListener interstitialAdListener;
    /**
     * Same rule for showVideo and the reward-video callbacks.
     */
    private OnAdListener rewardVideoListener;


    /**
     * Compares dotted versions part by part over newVersion's parts and returns true when
     * newVersion is equal or greater. Old "1.2.3" against new "1.3.0" stops at 3 > 2 and gives
     * true, equal versions run out the loop and give true, and old "2.0" against new "1.9" gives
     * false. Either null gives false. Every part must parse as an int, and oldVersion needs at
     * least as many parts as newVersion, or parseInt or the array index throws; extra old parts
     * are ignored.
     */
    public static boolean isUpdata(String oldVersion, String newVersion) {
        if (oldVersion != null && newVersion != null) {
            String[] oldVersionArray = oldVersion.split("\\.");
            String[] newVersionArray = newVersion.split("\\.");
            for (int i = 0; i < newVersionArray.length; i++) {
                int oldVersionItem = Integer.parseInt(oldVersionArray[i]);//版本号拆分
                int newVersionItem = Integer.parseInt(newVersionArray[i]);//最新版本号拆分
                if (newVersionItem > oldVersionItem) {
                    return true;
                }else if (newVersionItem < oldVersionItem) {
                    return false;
                }
            }
            return true;
        } 
        return false;
    }

    public String getSwitchState(String key) {
        // Turns the platform's boolean into the string form callers expect.
        boolean switchState=ZeusPlatform.getInstance().getSwitchState(key);
        return switchState? "true" : "false";
    }

    public String getCustomerServiceState() {
        // One channel name returns "true" without reading any switch; every other channel uses the
        // "kefu" switch.
        if(ZeusPlatform.getInstance().getChannelName().equals("vivo")) {
            return "true";
        } else {
            return getSwitchState("kefu");
        }
    }

    public String getStringConfig(String key) {
        // getStringConfig and getOnlineParam read the same config value for a key.
        return  ZeusConfig.getInstance().getString(key);
    }

    public String getOnlineParam(String key) {
        return  ZeusConfig.getInstance().getString(key);
    }

    /**
     * Returns "1" when no version is stored or when the current version is lower than the stored
     * one; otherwise it returns the integer config "removeadprice". Example: stored "2.0" with
     * current "2.1" gives the config price, while stored "2.1" with current "2.0" gives "1". The
     * current version also goes through isUpdata, so it has to be dotted integers too.
     */
    public String getRemoveAdPrice(){
        SharedPreferences sharedPreferences = UserData.getInstance().getSharedPreferences();
        String version= sharedPreferences.getString("USER_S_INSTANCE_VERSION","");
        if (version.equals("")) return "1";
        else if (!isUpdata(version, Utility.getVersionCode()))return "1";
        else return String.valueOf(ZeusConfig.getInstance().getInt("removeadprice"));
    }

    /**
     * Asks the platform for paid orders not yet delivered; an empty list sends no event, while a
     * failed query sends event 8454 with "false".
     */
    public void payInit() {

        //获取购买订单信息
        ZeusPlatform.getInstance().queryPayOrderInfo(new OnQueryPayOrderListener() {
            @Override
            public void onQuerySuccess(List<PayOrderInfo> orderInfoList) {
                LogUtils.getInstance().Log_IAP(" 查询支付掉单成功 = " + orderInfoList.size());
                for (int i = 0; i < orderInfoList.size(); i++) {
                    // Each order is reported to the game as event 8454 with its product id, and
                    // only then confirmed to the platform with gameReceivePaySuccess.
                    EventSystem.getInstance().onReceiveEvent(8454, orderInfoList.get(i).getProductId());
                    ZeusPlatform.getInstance().gameReceivePaySuccess(orderInfoList.get(i));
                    if(orderInfoList.get(i).getProductId().equals("1")){
                        ZeusAds.getInstance().setBlockAd(true, true);
                    }
                }
            }

            @Override
            public void onQueryFailed(int code, String message) {
                //查询订单失败
                LogUtils.getInstance().Log_IAP(" 查询支付掉单失败 = code=" + code + ",msg=" + message);
                EventSystem.getInstance().onReceiveEvent(8454, "false");
            }
        });

    }

    /**
     * Acts only when params holds "event_id", whose value becomes the event name. That entry is
     * removed from the caller's map, and the rest is sent as parameters, or none when nothing is
     * left. Example: {event_id=lvStart, lv=3} sends lvStart with {lv=3} and then starts level "3"
     * from "sc_home".
     */
    public void trackEvent(String event_id, ConcurrentHashMap<String, String> params) {
        if (params.containsKey("event_id")) {
            String ID = params.get("event_id");
            params.remove("event_id");
            if (params.size()<=0) {
                ZeusAnalytics.getInstance().customEvent(ID);

            } else {
                ZeusAnalytics.getInstance().customEvent(ID, params);
            }
            String levelId = "";
            if (params.containsKey("lv")) {
                levelId = params.get("lv");
            } else {
                // Level calls fall back to level "1" when no "lv" entry is given.
                levelId = "1";
            }
            Log.i("Focus", " 云步sdk 打点 ID = " + ID + " levelId = " + levelId);
            // For lvStart the lv value must parse as an int, or the parse throws before the level
            // start is reported.
            if(ID.equals("lvStart")){
                int levelIdValue = 1;
                if(params.containsKey("lv")) {
                    levelIdValue = Integer.parseInt(params.get("lv"));
                }
                ZeusAnalytics.getInstance().onLevelStart(levelId,"sc_home");
            }
            if(ID.equals("lvRestart")){
                // Differs from lvStart only in the source string passed with the level.
                ZeusAnalytics.getInstance().onLevelStart(levelId,"sc_restart");
            }
            if(ID.equals("lvQuit")){//关卡放弃
                ZeusAnalytics.getInstance().onLevelGiveUp(levelId);
            }
            if(ID.equals("lvFailed")){//关卡失败
                ZeusAnalytics.getInstance().onLevelFailed(levelId);
            }
            if(ID.equals("lvComplete")){//关卡完成
                // Completion is reported by unlocking the same level id.
                ZeusAnalytics.getInstance().onUnlockLevel(levelId);
            }
        }
    }

    private void Test() {
        // 游戏自定义参数获取
        String customParam = ZeusPlatform.getInstance().getCustomParam();
        //渠道获取
        String channelName = ZeusPlatform.getInstance().getChannelName();
        //跳转应用市场
        ZeusPlatform.getInstance().gotoMarket(new OnRewardCallback() {
            @Override
            public void onReward(String extraMsg) {
            }
        });

        //分享
        ZeusPlatform.getInstance().share("分享的内容", new OnRewardCallback() {
            @Override
            public void onReward(String extraMsg) {
            }
        });
    }
    public void onCreate(Activity activity) {
        // Platform init comes before ads init and payment recovery, and the listeners are
        // installed before the preloads so the first load results reach them.
        ZeusPlatform.getInstance().init(activity);
        //广告初始化
        ZeusAds.getInstance().init(activity);
        // 支付初始化
        payInit();
        // 视频广告监听设置
        ZeusRewardVideoAd.getInstance().setAdListener(new IRewardVideoAdListener() {
            @Override
            public void onAdLoaded() {
                // 视频加载完成
            }

            @Override
            public void onVideoPlayStart() {
                // 视频播放开始
            }

            @Override
            public void onVideoPlayFinish() {
                // 视频播放结束
            }

            @Override
            public void onAdClose(AdPlatform adPlatform, String adUnitId) {
                // 视频关闭
            }

            @Override
            public void onAdShow(AdPlatform adPlatform, String adUnitId) {
                // 广告展现
            }

            @Override
            public void onAdClick(AdPlatform adPlatform, String adUnitId) {
                // 点击广告
            }

            // Answers the pending video caller once, then clears the field so a late second
            // callback cannot answer it again.
            @Override
            public void onAdReward() {
                // 广告奖励发放
                if(rewardVideoListener != null)
                    rewardVideoListener.OnComplete(true);

                rewardVideoListener = null;
            }

            @Override
            public void onAdRewardFailed() {
                // 广告奖励发放失败
                if(rewardVideoListener != null)
                    rewardVideoListener.OnComplete(false);

                rewardVideoListener = null;
            }

            // A load error neither calls nor clears the pending listener; it waits for a later
            // reward callback or is replaced by the next show.
            @Override
            public void onAdError(int code, String message) {
                // 广告加载失败
            }

        });

        // 插屏监听设置
        ZeusInterstitialAd.getInstance().setAdListener(new IInterstitialAdListener() {
            @Override
            public void onAdLoaded() {
                // 加载成功回调
            }

            @Override
            public void onAdShow(AdPlatform adPlatform, String adUnitId) {
                // 展示回调
            }

            @Override
            public void onAdClose(AdPlatform adPlatform, String adUnitId) {
                // 关闭回调
            }

            // Interstitial reward outcomes answer interstitialAdListener under the same
            // once-then-clear rule.
            @Override
            public void onAdReward() {
                // 广告奖励发放
                if(interstitialAdListener != null)
                    interstitialAdListener.OnComplete(true);

                interstitialAdListener = null;
            }

            @Override
            public void onAdRewardFailed() {

                // 广告奖励发放失败
                if(interstitialAdListener != null)
                    interstitialAdListener.OnComplete(false);

                interstitialAdListener = null;
            }

            @Override
            public void onAdClick(AdPlatform adPlatform, String adUnitId) {
                // 广告点击回调
            }

            @Override
            public void onAdError(int code, String message) {
                // 广告加载失败
            }

        });
        // banner监听设置
        ZeusBannerAd.getInstance().setAdListener(new IBannerAdListener() {
            // 展示成功
            @Override
            public void onAdShow(AdPlatform adPlatform, String adUnitId) {
                // Banner callbacks only write to the log; no caller listener is involved.
                Log.i("Focus"," 云步sdk showBanner onAdShow ");
            }

            // 加载失败
            @Override
            public void onAdError(int code, String message) {
                Log.i("Focus"," 云步sdk showBanner onAdError ");
            }

            // 加载成功
            @Override
            public void onAdLoaded() {
                Log.i("Focus"," 云步sdk showBanner onAdLoaded ");
            }

            // 点击广告
            @Override
            public void onAdClick(AdPlatform adPlatform, String adUnitId) {
                Log.i("Focus"," 云步sdk showBanner onAdClick ");
            }

            // 关闭横幅
            @Override
            public void onAdClose(AdPlatform adPlatform, String adUnitId) {
                Log.i("Focus"," 云步sdk showBanner onAdClose ");
            }
        });
        // 加载插屏广告
        ZeusInterstitialAd.getInstance().load(activity);
        // 加载视频广告
        ZeusRewardVideoAd.getInstance().load(activity);

    }

    public void gotoMarket() {
        ZeusPlatform.getInstance().gotoMarket(new OnRewardCallback() {
            @Override
            public void onReward(String extraMsg) {
                // Reports event 8451 with "true" only when the platform calls back after the
                // market jump.
                EventSystem.getInstance().onReceiveEvent(8451, "true");
            }
        });

    }

    public String getAgeState() {
        // Exposes the boolean config "query" as a string.
        boolean query=ZeusConfig.getInstance().getBoolean("query");
        return query? "true" : "false";
    }

    public String getPayState() {
        // Exposes the boolean config "pay_estimate" as a string.
        boolean pay_estimate=ZeusConfig.getInstance().getBoolean("pay_estimate");
        return pay_estimate? "true" : "false";
    }

    public String getIntConfig(String key) {
        // A value of 0 becomes the empty string, so a stored 0 and a missing key look the same; 5
        // becomes "5".
        int value=ZeusConfig.getInstance().getInt(key);
        return value!=0? value+"" : "";
    }

    /**
     * Exit is handed entirely to the platform.
     */
    public void showExit(Activity activity) {
        // 游戏退出
        ZeusPlatform.getInstance().exitGame();
    }

    public void leisureGameSubject() {
        ZeusPlatform.getInstance().leisureGameSubject();
    }


    public void setUserLv(int Lv) {
        ZeusAnalytics.getInstance().onUserLv(Lv);
    }
    public void setHomeShowInterstitial() {
    }

    public void showUserCenter(Activity activity) {
        ZeusPlatform.getInstance().showUserCenter(activity);
    }

    public void showPrivacyPolicy(Activity activity) {
    }

    public void pay(final Activity activity, final String key, String user_id, String his_level, final int count, final IAPUtils.OnIAPAction listener) {
        // The key becomes the product id, user_id the product name, his_level the description, and
        // count the price.
        PayParams params = new PayParams();
        //设置商品id
        params.setProductId(key);
        //设置商品名称
        params.setProductName(user_id);
        //描述
        params.setProductDesc(his_level);
        //商品价格
        params.setPrice(count);
        //调起支付监听
        ZeusPlatform.getInstance().pay(activity, params, new OnPayListener() {

            @Override
            public void onPaySuccess(PayOrderInfo orderInfo) {
                //交易成功
                LogUtils.getInstance().Log_IAP(" 购买成功 = " + orderInfo.toString() + " == " + orderInfo.getProductName());
                // The total paid grows before the game is told.
                SharedPreferences sharedPreferences = UserData.getInstance().getSharedPreferences();
                // Example: a stored total of 600 and a count of 300 store 900; apply writes in the
                // background.
                sharedPreferences.edit().putInt("iapAmount", UserData.getInstance().getUserConditionValue("iapAmount") + count).apply();
                listener.OnComplete(true);
                // The platform is told the order was delivered only after the caller's listener
                // returns.
                ZeusPlatform.getInstance().gameReceivePaySuccess(orderInfo);
                if(orderInfo.getProductId().equals("1")){
                    ZeusAds.getInstance().setBlockAd(true, true);
                }
            }

            @Override
            public void onPayFailed(int code, String message) {
                //交易失败
                LogUtils.getInstance().Log_IAP(" 购买失败！code=" + code + ",msg=" + message);
                // Failure and cancel both report false, so the caller cannot tell them apart; only
                // the log differs.
                listener.OnComplete(false);
            }

            @Override
            public void onPayCancel() {
                //交易取消
                LogUtils.getInstance().Log_IAP(" 购买取消！ ");
                listener.OnComplete(false);
            }
        });
    }

    public void showInterstitial(String key, OnAdListener listener) {
        Log.i("Focus", " 云步sdk showInterstitialVideoAd key = " + key);
        // Replaces any pending interstitial listener and shows on the activity
        // PluginMgr.getInstance() returns, passing key to the SDK.
        this.interstitialAdListener = listener;
        ZeusInterstitialAd.getInstance().show(PluginMgr.getInstance(), key);
    }

    public void showVideo(String key, OnAdListener listener) {
        Log.i("Focus", " 云步sdk showRewardAd key = " + key);
        // Same pattern for reward video, replacing any pending video listener.
        this.rewardVideoListener = listener;
        ZeusRewardVideoAd.getInstance().show(PluginMgr.getInstance(), key);
    }

    public boolean hasInterstitial(String key) {
        // Returns the readiness seen before any reload; when not ready it starts a load and
        // returns false, so a later call can return true.
        boolean isReady = ZeusInterstitialAd.getInstance().isReady();
        if (!isReady) {
            //如果当前预约加载不存在则重新加载广告
            ZeusInterstitialAd.getInstance().load(PluginMgr.getInstance());
        }
        return isReady;
    }

    public boolean hasVideo(String key) {
        // Same check-then-load pattern for reward video.
        boolean isReady = ZeusRewardVideoAd.getInstance().isReady();
        if (!isReady)
            //如果当前预约加载不存在则重新加载广告
            ZeusRewardVideoAd.getInstance().load(PluginMgr.getInstance());
        return isReady;
    }

    public void showBanner(Activity activity, String key) {
        Log.i("Focus", " 云步sdk showBanner key = " + key);
        // The key is only logged; the banner always goes at the bottom under "home".
        ZeusBannerAd.getInstance().show(activity, BannerGravity.BOTTOM, "home");
    }

    public void hideBanner(Activity activity) {
        ZeusBannerAd.getInstance().hide();
    }

    public boolean getCheckCtrl() {
        // Always reports false.
        return false;
    }

    public void showSplash(String key, FineAdsMgr.OnAdListener listener) {
    }

    public void  onDestroy(Activity activity) {
        // Forwards the destroy first, then releases all three ad objects.
        ZeusPlatform.Lifecycle.onDestroy();
        ZeusRewardVideoAd.getInstance().destroy();
        ZeusInterstitialAd.getInstance().destroy();
        ZeusBannerAd.getInstance().destroy();
    }

    public void  onResume(Activity activity) {
        // These lifecycle methods pass each event straight to ZeusPlatform.Lifecycle; their
        // Activity arguments are not passed on.
        ZeusPlatform.Lifecycle.onResume();
    }

    public void  onPause(Activity activity) {
        ZeusPlatform.Lifecycle.onPause();
    }

    public void  onStart() {
        ZeusPlatform.Lifecycle.onStart();
    }

    public void  onStop() {
        ZeusPlatform.Lifecycle.onStop();
    }

    public void  onRestart() {
        ZeusPlatform.Lifecycle.onRestart();
    }

    public void  onActivityResult(int requestCode, int resultCode, Intent data) {
        ZeusPlatform.Lifecycle.onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        ZeusPlatform.Lifecycle.onConfigurationChanged(newConfig);
    }

    public void  onNewIntent(Intent intent) {
        ZeusPlatform.Lifecycle.onNewIntent(intent);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ZeusPlatform.Lifecycle.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    public void getUTCTime(final OnTimeListener listener) {
        // A null listener returns before any thread starts; otherwise each call starts a new
        // thread, and the listener runs on it, not on the caller's thread.
        if(listener == null)
            return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Milliseconds divided by 1000 with truncation, so 12345678 becomes "12345".
                long seconds = ZeusPlatform.getInstance().getStandardTime()/1000;
                listener.OnTime(""+seconds, ""+seconds);
            }
        }).start();
    }

    public String getChannelName(){
        return ZeusPlatform.getInstance().getChannelName();
    }


    public void  dispatchTouchEvent(MotionEvent ev) {
    }
}

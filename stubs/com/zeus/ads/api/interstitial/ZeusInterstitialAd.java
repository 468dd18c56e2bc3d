package com.zeus.ads.api.interstitial;

import android.app.Activity;

import com.zeus.ads.api.ZeusAds;
import com.zeus.ads.api.plugin.AdPlatform;

/**
 * Stand-in for the channel platform's interstitial: a plain ad with nothing drawn. load makes it
 * ready; show when ready reports show, reward and close and uses it up; show when not ready (or
 * blocked) reports an error and a failed reward.
 */
public class ZeusInterstitialAd {
    private static ZeusInterstitialAd instance;
    protected IInterstitialAdListener listener;
    private boolean ready;

    public static ZeusInterstitialAd getInstance() {
        if (instance == null)
            instance = new ZeusInterstitialAd();

        return instance;
    }

    public void setAdListener(IInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load(Activity activity) {
        ready = true;
        listener.onAdLoaded();
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity, String adUnitId) {
        if (!ready || isBlocked()) {
            listener.onAdError(1, "no ad is ready");
            listener.onAdRewardFailed();
            return;
        }
        ready = false;
        listener.onAdShow(AdPlatform.STAND_IN, adUnitId);
        play();
        listener.onAdReward();
        listener.onAdClose(AdPlatform.STAND_IN, adUnitId);
    }

    protected boolean isBlocked() {
        return ZeusAds.getInstance().isInterstitialBlocked();
    }

    protected void play() {
    }

    public void destroy() {
        ready = false;
        listener = null;
    }
}

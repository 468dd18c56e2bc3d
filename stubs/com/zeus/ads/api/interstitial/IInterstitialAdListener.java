package com.zeus.ads.api.interstitial;

import com.zeus.ads.api.plugin.AdPlatform;

/**
 * Stand-in for the channel platform's interstitial callbacks.
 */
public interface IInterstitialAdListener {
    void onAdLoaded();

    void onAdShow(AdPlatform adPlatform, String adUnitId);

    void onAdClose(AdPlatform adPlatform, String adUnitId);

    void onAdReward();

    void onAdRewardFailed();

    void onAdClick(AdPlatform adPlatform, String adUnitId);

    void onAdError(int code, String message);
}

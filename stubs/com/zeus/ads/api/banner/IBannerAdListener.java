/*
 * Callbacks through which ZeusBannerAd reports a banner's load, show, close and errors.
 */
package com.zeus.ads.api.banner;

import com.zeus.ads.api.plugin.AdPlatform;

/**
 * Stand-in for the channel platform's banner callbacks.
 */
public interface IBannerAdListener {
    void onAdShow(AdPlatform adPlatform, String adUnitId);

    void onAdError(int code, String message);

    void onAdLoaded();

    void onAdClick(AdPlatform adPlatform, String adUnitId);

    void onAdClose(AdPlatform adPlatform, String adUnitId);
}

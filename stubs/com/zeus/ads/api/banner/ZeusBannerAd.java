package com.zeus.ads.api.banner;

import android.app.Activity;

import com.zeus.ads.api.ZeusAds;
import com.zeus.ads.api.plugin.AdPlatform;

/**
 * Stand-in for the channel platform's banner: no view is drawn; show and hide report through the
 * listener, and a blocked banner reports an error instead.
 */
public class ZeusBannerAd {
    private static ZeusBannerAd instance;
    private IBannerAdListener listener;
    private String shownUnitId;

    public static ZeusBannerAd getInstance() {
        if (instance == null)
            instance = new ZeusBannerAd();

        return instance;
    }

    public void setAdListener(IBannerAdListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity, BannerGravity gravity, String adUnitId) {
        if (ZeusAds.getInstance().isBannerBlocked()) {
            listener.onAdError(2, "ads are blocked");
            return;
        }
        shownUnitId = adUnitId;
        listener.onAdLoaded();
        listener.onAdShow(AdPlatform.STAND_IN, adUnitId);
    }

    public void hide() {
        if (shownUnitId != null)
            listener.onAdClose(AdPlatform.STAND_IN, shownUnitId);

        shownUnitId = null;
    }

    public void destroy() {
        shownUnitId = null;
        listener = null;
    }
}

package com.zeus.ads.api;

import android.app.Activity;

/**
 * Stand-in for the channel platform's ad core. It has no ad network to start; it keeps which ads
 * are blocked (bought off), and the banner and interstitial stand-ins then show none.
 */
public class ZeusAds {
    private static ZeusAds instance;
    private boolean bannerBlocked;
    private boolean interstitialBlocked;

    public static ZeusAds getInstance() {
        if (instance == null)
            instance = new ZeusAds();

        return instance;
    }

    public void init(Activity activity) {
    }

    public void setBlockAd(boolean blockBanner, boolean blockInterstitial) {
        bannerBlocked = blockBanner;
        interstitialBlocked = blockInterstitial;
    }

    public boolean isBannerBlocked() {
        return bannerBlocked;
    }

    public boolean isInterstitialBlocked() {
        return interstitialBlocked;
    }
}

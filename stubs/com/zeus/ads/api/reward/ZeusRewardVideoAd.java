package com.zeus.ads.api.reward;

import com.zeus.ads.api.interstitial.ZeusInterstitialAd;

/**
 * Stand-in for the channel platform's reward video: the plain ad of the interstitial stand-in,
 * never blocked, that also reports the video's start and end while it shows. Its listener is an
 * IRewardVideoAdListener.
 */
public class ZeusRewardVideoAd extends ZeusInterstitialAd {
    private static ZeusRewardVideoAd instance;

    public static ZeusRewardVideoAd getInstance() {
        if (instance == null)
            instance = new ZeusRewardVideoAd();

        return instance;
    }

    @Override
    protected boolean isBlocked() {
        return false;
    }

    @Override
    protected void play() {
        ((IRewardVideoAdListener) listener).onVideoPlayStart();
        ((IRewardVideoAdListener) listener).onVideoPlayFinish();
    }
}

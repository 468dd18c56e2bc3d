package com.zeus.ads.api.reward;

import com.zeus.ads.api.interstitial.IInterstitialAdListener;

/**
 * Stand-in for the channel platform's reward video callbacks: the interstitial ones and the video's
 * start and end.
 */
public interface IRewardVideoAdListener extends IInterstitialAdListener {
    void onVideoPlayStart();

    void onVideoPlayFinish();
}

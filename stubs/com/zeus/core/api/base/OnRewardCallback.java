package com.zeus.core.api.base;

/**
 * Stand-in for the channel platform's callback after a platform page (store, share) was opened.
 */
public interface OnRewardCallback {
    void onReward(String extraMsg);
}

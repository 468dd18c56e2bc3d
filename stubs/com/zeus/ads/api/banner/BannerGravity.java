package com.zeus.ads.api.banner;

/**
 * Stand-in for the channel platform's banner positions.
 */
public enum BannerGravity {
    BOTTOM
}

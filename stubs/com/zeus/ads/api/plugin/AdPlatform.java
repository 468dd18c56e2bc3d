package com.zeus.ads.api.plugin;

/**
 * Stand-in for the channel platform's list of ad networks: this stand-in is the only one.
 */
public enum AdPlatform {
    STAND_IN
}

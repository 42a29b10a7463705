/*
 * Stand-in for the ad SDK's service entry (outside code that can't be had). The real one is started
 * by the host app with its ad config; nothing in this SDK starts it, so there is no config and
 * getCfg() answers null, which sends LocationManager to the device's own location.
 */
package com.hihonor.adsdk.base;

import com.hihonor.adsdk.base.init.HnAdConfig;

public final class HnAds {
    private static final HnAds INSTANCE = new HnAds();

    private HnAds() {
    }

    public static HnAds get() {
        return INSTANCE;
    }

    public HnAdConfig getCfg() {
        return null;
    }
}

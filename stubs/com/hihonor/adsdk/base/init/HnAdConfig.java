/*
 * Stand-in for the ad SDK's host config (outside code that can't be had): it only carries the
 * host's custom controller.
 */
package com.hihonor.adsdk.base.init;

public class HnAdConfig {
    private final HnCustomController customController;

    public HnAdConfig(HnCustomController customController) {
        this.customController = customController;
    }

    public HnCustomController getCustomController() {
        return customController;
    }
}

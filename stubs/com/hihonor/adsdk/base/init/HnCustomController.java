/*
 * Stand-in for the ad SDK's host hook (outside code that can't be had): a host that wants to give
 * the ads its own location overrides getLocation(); by default it gives none.
 */
package com.hihonor.adsdk.base.init;

import android.location.Location;

public class HnCustomController {
    public Location getLocation() {
        return null;
    }
}

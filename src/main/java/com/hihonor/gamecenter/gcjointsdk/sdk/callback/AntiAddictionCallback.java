/*
 * Declares a single no-argument callback method, onExit, for implementers to supply.
 */
package com.hihonor.gamecenter.gcjointsdk.sdk.callback;

public interface AntiAddictionCallback {
    void onExit();
}

package com.hihonor.gamecenter.lcore.lib.authorize;

/**
 * StateCallback.
 *
 */
public interface StateCallback {
    /**
     * on start.
     */
    void onStart();

    /**
     * on resume.
     */
    void onResume();

    /**
     * on stop.
     */
    void onStop();
}

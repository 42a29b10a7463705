package com.hihonor.gamecenter.gcjointsdk.listener;

/**
 * Events that a dispatcher sends back to GCJointSdkManager.
 */
public interface OnDispatcherListener {
    /**
     * The player's allowed play time is over; the game is asked to quit.
     */
    void onAntiAddiction();
}

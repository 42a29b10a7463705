/*
 * Callback contract with three argument-free signals: finish, connect and disConnect.
 */
package com.hihonor.adsdk.video;

public interface OnVideoSwitchListener {

    /**
     * finish
     */
    void finish();

    /**
     * connect
     */
    void connect();

    /**
     * disConnect
     */
    void disConnect();
}

/*
 * Listener notified when some process starts and later stops.
 */
package com.hihonor.gamecenter.lcore.account.callback;

public interface StateListener {
    void onStart();
    void onStop();
}

/*
 * Single-method callback invoked when a timeout is reached.
 */
package com.hihonor.gamecenter.lcore.account.callback;

public interface TickListener {
    void onTimeout();
}

/*
 * Callback that receives an integer exit type code through onExit.
 */
package com.hihonor.gamecenter.lcore.lib.callback;

public interface LExitCallback {
    void onExit(int type);
}

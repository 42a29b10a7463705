/*
 * Callback for a quit dialog outcome: a string result, or cancellation.
 */
package com.hihonor.gamecenter.lcore.lib.callback;

public interface LQuitDialogClickCallback {
    void onResult(String result);
    void onCancel();
}

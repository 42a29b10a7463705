/*
 * Callback that receives either a result string or an error code.
 */
package com.hihonor.gamecenter.lcore.account.callback;

public interface ErrorCallback {
    void onResult(String result);

    void onError(int errorCode, String message);
}

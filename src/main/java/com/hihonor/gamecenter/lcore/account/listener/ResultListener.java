/*
 * Listener for a failure with return code and URL, or completion.
 */
package com.hihonor.gamecenter.lcore.account.listener;

public interface ResultListener {
    void onFailure2( int returnCode, String requestUrl);
    void onFinish();
}

/*
 * Callback receiving a message with result, or an error code.
 */
package com.hihonor.gamecenter.lcore.account.listener;

public interface MessageCallback {
    void onMessage(String message, String result);

    void onError(int errorCode, String message);
}

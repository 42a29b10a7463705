package com.hihonor.gamecenter.lcore.lib.authorize;

/**
 * RequestCallback.
 *
 */
public interface RequestCallback {
    /**
     * start request.
     */
    void onStart();

    /**
     * on error.
     * @param errorCode errorCode
     * @param errorMsg errorMsg
     */
    void onError(int errorCode, String errorMsg);

    /**
     * on warning.
     * @param errorCode errorCode
     * @param errorMsg errorMsg
     */
    void onWarning(int errorCode, String errorMsg);
}

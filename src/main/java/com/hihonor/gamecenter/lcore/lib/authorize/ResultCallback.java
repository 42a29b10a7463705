package com.hihonor.gamecenter.lcore.lib.authorize;

/**
 * ResultCallback.
 *
 */
public interface ResultCallback {
    /**
     * success callback.
     *
     * @param openId openID
     * @param openId2 openId2
     */
    void onSuccess(String openId, String openId2);

    /**
     * error callback.
     * @param code error code
     * @param message error msg
     */
    void onError(int code, String message);
}

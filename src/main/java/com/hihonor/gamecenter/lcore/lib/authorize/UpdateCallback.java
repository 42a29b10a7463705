package com.hihonor.gamecenter.lcore.lib.authorize;

/**
 * UpdateCallback.
 *
 */
public interface UpdateCallback {
    /**
     * the service apk is up to date or was installed.
     */
    void onSuccess();

    /**
     * the check or the install failed.
     */
    void onError(int code, String message);
}

package com.hihonor.gamecenter.gcjointsdk;

/**
 * Result of an SDK call handed back to the game: the result text on success, or a code and a
 * message on failure.
 */
public interface APICallback {
    void onSuccess(String result);

    void onFailure(int code, String message);
}

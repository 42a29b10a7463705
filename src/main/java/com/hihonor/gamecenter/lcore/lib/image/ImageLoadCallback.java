package com.hihonor.gamecenter.lcore.lib.image;

/**
 * Outcome of ImageLoader.into, called on the main thread.
 */
public interface ImageLoadCallback {
    void onLoadSuccess();

    void onLoadFailed();
}

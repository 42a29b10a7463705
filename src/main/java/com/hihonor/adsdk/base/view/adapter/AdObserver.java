package com.hihonor.adsdk.base.view.adapter;

/**
 * Told when the ad behind an {@link AdViewAdapter} changed.
 */
public interface AdObserver {
    void onChanged();
}

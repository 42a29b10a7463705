package com.hihonor.adsdk.base.view.adapter;

import android.database.Observable;

/**
 * The observers of one {@link AdViewAdapter}.
 */
public class AdObservable extends Observable<AdObserver> {

    public boolean hasObserver(AdObserver observer) {
        synchronized (mObservers) {
            return mObservers.contains(observer);
        }
    }

    /**
     * Calls each observer once, the last registered first.
     */
    public void notifyObservers() {
        synchronized (mObservers) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onChanged();
            }
        }
    }
}

/*
 * Keeps LocationHelper's location current by updating at once when it is stale or missing, then
 * rescheduling an update every 30 minutes on a Handler bound to the main thread.
 */
package com.hihonor.adsdk.base.location;

import android.os.Handler;
import android.os.Looper;

/**
 * 刷新计时器
 */
public class RefreshTimer implements Refreshable {
    /**
     * 30分钟，刷新地址
     */
    private static final long REFRESH_INTERVAL = 1800000L;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private long lastRefreshTime;

    public RefreshTimer() {
    }

    @Override
    public void refresh() {
        long now = System.currentTimeMillis();
        // lastRefreshTime starts at 0, so the first call always updates; later calls update only
        // after more than 1800000 ms or while no address exists.
        if (now - lastRefreshTime > REFRESH_INTERVAL || LocationHelper.getInstance().getAddress() == null) {
            LocationHelper.getInstance().updateLocation();
        }
        //更新上次刷新时间
        lastRefreshTime = now;
        handler.postDelayed(new RefreshTask(), REFRESH_INTERVAL);
    }

    public class RefreshTask implements Runnable {
        private RefreshTask() {
        }

        @Override
        public void run() {
            // Updates unconditionally and then posts a fresh task, so updates keep repeating every
            // interval.
            LocationHelper.getInstance().updateLocation();
            handler.postDelayed(new RefreshTask(), REFRESH_INTERVAL);
        }
    }
}

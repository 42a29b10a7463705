/*
 * Shows short toasts with the application context, turning resource ids into text first and
 * posting the display to the main thread so it can be called from any thread.
 */
package com.hihonor.gamecenter.lcore.lib.utils;

import android.widget.Toast;

import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;

public final class ToastUtils {
    public static final ToastUtils INSTANCE = new ToastUtils();

    private ToastUtils() {
    }

    public final void showToast(int resId) {
        // The string is resolved on the calling thread; only creating and showing the Toast is
        // posted.
        String message = AppTraces.INSTANCE.getApplication().getString(resId);
        if (message != null) {
            INSTANCE.showToast(message);
        }
    }

    public final void showToast(final String text) {
        ThreadPoolManager.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppTraces.INSTANCE.getApplication(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

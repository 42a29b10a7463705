/*
 * A WebChromeClient that takes over every JS alert: it cancels the dialog result and notifies each
 * registered AlertListener. After releaseCallbacks() alerts are still cancelled, but no listener
 * is told.
 */
package com.hihonor.gamecenter.lcore.lib.jsbridge;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * 拦截 JS alert 并通知监听者的 WebChromeClient
 */
public class BridgeChromeClient extends WebChromeClient {
    /**
     * 待执行回调
     */
    private List<AlertListener> pendingCallbacks = new ArrayList<>();

    /**
     * 监听alert
     */
    public interface AlertListener {
        /**
         * 监听alert
         */
        void onAlert();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        try {
            result.cancel();
        } catch (Exception ignore) {
            // 忽略异常
        }
        // Reading the field into a local keeps a concurrent releaseCallbacks() from nulling it
        // between the check and the loop.
        List<AlertListener> callbacks = pendingCallbacks;
        if (callbacks != null) {
            try {
                // An exception from one listener ends the loop, so the listeners after it are
                // skipped.
                for (AlertListener listener : callbacks) {
                    listener.onAlert();
                }
            } catch (Exception ignore) {
                // 忽略异常
            }
        }
        // Returning true tells the WebView the alert was handled, so no dialog is shown.
        return true;
    }

    /**
     * 释放回调
     */
    public void releaseCallbacks() {
        pendingCallbacks = null;
    }
}

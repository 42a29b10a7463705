package com.hihonor.gamecenter.lcore.lib.jsbridge;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hihonor.gamecenter.lcore.lib.webcache.HtmlOfflineCache;

/**
 * WebViewClient of the bridge: bridge urls go to the host, finished pages get the JS side of the
 * bridge, and requests are answered from the offline H5 cache when it holds the file.
 */
public class JsBridgeWebViewClient extends WebViewClient {
    private final JsBridgeHost host;

    public JsBridgeWebViewClient(JsBridgeHost host) {
        this.host = host;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && host.handleBridgeUrl(url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // A page url with offline=0 turns the offline cache off for its requests
        HtmlOfflineCache.instance.updateOfflineMode(url);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        host.onPageLoaded();
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        WebResourceResponse response = HtmlOfflineCache.instance.interceptRequest(view, request.getUrl());
        return response != null ? response : super.shouldInterceptRequest(view, request);
    }
}

/*
 * Mirrors page load state onto LWebViewActivity's views. When a page starts, it shows the WebView
 * and a progress bar at 10% and hides the network tip. When a page finishes, it fills the title
 * from the page if there is no title extra. On an error, it hides the bar and the WebView and
 * shows the tip. Views are fetched through the activity's static getters on each callback and
 * null-checked, since they may be absent from the layout or cleared by onDestroy.
 */
package com.hihonor.gamecenter.lcore.lib.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hihonor.gamecenter.lcore.lib.base.BridgeWebViewClient;
import com.hihonor.gamecenter.lcore.lib.base.LXWebView;
import com.hihonor.gamecenter.lcore.lib.jsbridge.JsBridgeHost;

/**
 * 说明: WebView的客户端接口
 */
public final class PageClient extends BridgeWebViewClient {

    final LWebViewActivity activity;

    PageClient(LWebViewActivity activity, LXWebView webView) {
        // The cast requires the LXWebView to be a JsBridgeHost; if it is not, construction throws
        // ClassCastException.
        super((JsBridgeHost) webView);
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The superclass runs first so its bridge handling happens before the UI is reset.
        super.onPageStarted(view, url, favicon);
        // 重置网络错误状态
        TextView textView = LWebViewActivity.getNetTipView(activity);
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }
        LXWebView webView = LWebViewActivity.getWebView(activity);
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
        ProgressBar progress = LWebViewActivity.getProgressBar(activity);
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
        // 设置进度条10%
        if (progress != null) {
            // Starting at 10 shows some progress before the first onProgressChanged, and later
            // updates overwrite it.
            progress.setProgress(10);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // 设置标题
        String title = view == null ? null : view.getTitle();
        // Uses the same rule as onReceivedTitle in the activity: the page title replaces the text
        // only when no non-empty title extra was given.
        if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(activity.getIntent().getStringExtra("privacy_title"))) {
            TextView titleView = LWebViewActivity.getTitleView(activity);
            if (titleView != null) {
                titleView.setText(title);
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // After the superclass handling, the page is hidden entirely so that only the network tip
        // remains visible.
        super.onReceivedError(view, errorCode, description, failingUrl);
        // 显示网络错误状态
        ProgressBar progressBar = LWebViewActivity.getProgressBar(activity);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        LXWebView webView = LWebViewActivity.getWebView(activity);
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
        TextView netTipView = LWebViewActivity.getNetTipView(activity);
        if (netTipView != null) {
            netTipView.setVisibility(View.VISIBLE);
        }
    }
}

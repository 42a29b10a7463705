/*
 * Shows a URL passed as an intent extra in a WebView page with a title bar, back button, progress
 * bar and network error tip. Launcher.start packs the url and title into extras. onCreate binds
 * the views and resolves the URL through UrlHelper. setupWebView then configures the settings,
 * loads the page, attaches PageClient and a chrome client, and registers JS bridge handlers.
 * PageClient reaches the views through the static getters to switch between loading and error
 * states, and both the back button and the back key walk WebView history before closing the page.
 */
package com.hihonor.gamecenter.lcore.lib.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.gcjointsdk.sdk.R;
import com.hihonor.gamecenter.gcjointsdk.utils.ResourceLoaderKt;
import com.hihonor.gamecenter.lcore.lib.base.LXWebView;
import com.hihonor.gamecenter.lcore.lib.utils.EnvironmentUtils;
import com.hihonor.gamecenter.lcore.lib.utils.ThreadPoolManager;
import com.hihonor.gamecenter.lcore.lib.utils.UrlHelper;

public final class LWebViewActivity extends Activity {

    private TextView titleView;
    private TextView netTipView;
    private LXWebView webView;
    private ProgressBar progressBar;
    private ImageView backButton;

    // 链接
    private String privacyUrl;

    /**
     * These static getters let PageClient reach the private views. Each can return null if the
     * layout lacks the view, and getWebView also returns null once onDestroy has run.
     */
    public static TextView getNetTipView(LWebViewActivity activity) {
        return activity.netTipView;
    }

    public static LXWebView getWebView(LWebViewActivity activity) {
        return activity.webView;
    }

    public static ProgressBar getProgressBar(LWebViewActivity activity) {
        return activity.progressBar;
    }

    public static TextView getTitleView(LWebViewActivity activity) {
        return activity.titleView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // When there is no window, null is passed instead of a decor view.
        EnvironmentUtils.INSTANCE.setLightStatusBar(
                getWindow() == null ? null : getWindow().getDecorView()
        );

        // 设置页面布局
        setContentView(ResourceLoaderKt.getLayoutId(this, "gcjoint_sdk_activity_web_view"));
        // 获取视图组件
        webView = findViewById(R.id.web_view);
        // Any of these lookups may return null, which is why every later use is null-checked.
        titleView = findViewById(R.id.tv_title);
        netTipView = findViewById(R.id.tv_net_tip);
        backButton = findViewById(R.id.iv_back);
        progressBar = findViewById(R.id.progress_bar);

        // 获取链接和标题
        privacyUrl = getIntent().getStringExtra("privacy_url");
        // The raw extra is replaced by its resolved form; if the result is null, setupWebView
        // loads nothing.
        privacyUrl = UrlHelper.resolveUrl(this, privacyUrl);
        if (titleView != null) {
            // The title extra is shown first; page titles replace it only when this extra is
            // empty.
            titleView.setText(getIntent().getStringExtra("privacy_title"));
        }

        // 设置返回按钮
        if (backButton != null) {
            backButton.setOnClickListener(v -> onBackPressed());
        }

        // 设置WebView
        setupWebView();
    }

    /**
     * Settings are applied before loadUrl, so the first load already uses them.
     */
    private void setupWebView() {
        // 设置WebView设置
        WebView.setWebContentsDebuggingEnabled(false);

        WebSettings setting = webView == null ? null : webView.getSettings();
        if (setting != null) {
            // 禁止WebView访问文件
            setting.setAllowFileAccess(false);
            setting.setAllowFileAccessFromFileURLs(false);
            setting.setAllowUniversalAccessFromFileURLs(false);
            // File and content access are turned off. The mixed content mode below stops an https
            // page from loading http subresources.
            setting.setAllowContentAccess(false);
            // WebView混合内容模式
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            // 开启JavaScript和DOM存储
            setting.setJavaScriptEnabled(true);
            setting.setDomStorageEnabled(true);
            // 支持缩放
            setting.setSupportZoom(true);
            setting.setBuiltInZoomControls(true);
            // 使网页适应屏幕大小
            setting.setUseWideViewPort(true);
            // Wide viewport, single-column layout and overview mode together fit the page to the
            // screen width.
            setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            setting.setLoadWithOverviewMode(true);
            // 关闭默认缩放按钮
            setting.setDisplayZoomControls(false);
            // 插件
            setting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        }
        if (webView != null) {
            if (privacyUrl != null) {
                webView.loadUrl(privacyUrl);
            }
            // 添加JavaScript接口
            webView.addJavascriptInterface(this, "honor_market");
            // 设置WebViewClient
            webView.setWebViewClient(new PageClient(this, webView));
            // 设置WebChromeClient
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    // 设置标题
                    if (!TextUtils.isEmpty(title) &&
                            TextUtils.isEmpty(getIntent().getStringExtra("privacy_title"))) {
                        if (titleView != null) {
                            titleView.setText(title);
                        }
                    }
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // 设置进度
                    if (progressBar != null) {
                        progressBar.setProgress(newProgress);
                    }
                    // At 100 the bar is hidden on the main thread after 300 ms, so the full bar
                    // shows briefly. Any lower value makes it visible again, so the next load
                    // shows it.
                    if (newProgress >= 100) {
                        // 隐藏进度条
                        ThreadPoolManager.INSTANCE
                                .postToMainThreadDelayed(() -> {
                                    if (progressBar != null) {
                                        progressBar.setVisibility(View.GONE);
                                    }
                                }, 300L);
                        // 获取焦点
                        if (webView != null) {
                            webView.requestFocus();
                        }
                    } else {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            // 设置长按监听
            webView.setLongClickable(true);
            // Returning true consumes every long press, so the WebView's default long-press
            // handling does not run.
            webView.setOnLongClickListener(v -> true);
        }

        // 注册JS回调
        registerJsHandlers();
    }

    /**
     * Each handler is registered under a fixed name that page scripts call through the bridge.
     * Only "request_risk_control_params" replies, and it calls back with an empty string.
     */
    private void registerJsHandlers() {
        // 获取活动入参
        if (webView != null) {
            webView.registerHandler(
                    "request_activities_config",
                    (data, function) -> {
                    }
            );
        }

        // 取消点击
        if (webView != null) {
            webView.registerHandler("dialog_onclick_cancel",
                    (data, function) -> {
                    }
            );
        }
        // 立即领取
        if (webView != null) {
            webView.registerHandler(
                    "dialog_onclick_receive",
                    (data, function) -> {
                    }
            );
        }
        // 立即登录
        if (webView != null) {
            webView.registerHandler("dialog_onclick_sign_in",
                    (data, function) -> {
                    }
            );
        }
        // 获取风控入参
        if (webView != null) {
            webView.registerHandler("request_risk_control_params",
                    (data, function) -> function.onCallBack("")
            );
        }
    }

    /**
     * With no WebView or no history, the page closes; otherwise it goes one entry back.
     */
    @Override
    public void onBackPressed() {
        // 返回上一页
        if (webView == null || !webView.canGoBack()) {
            // 关闭当前页面
            finish();
        } else {
            if (webView != null) {
                webView.goBack();
            }
        }
    }

    /**
     * Handles the back key the same way as onBackPressed. Returning true stops default handling
     * from also finishing the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截返回键,在当前WebView返回上一页
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView == null || !webView.canGoBack()) {
                finish();
            } else {
                if (webView != null) {
                    webView.goBack();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Loading is stopped and the bridge released before destroy. Setting the field to null
        // makes getWebView return null to PageClient afterwards.
        if (webView != null) {
            webView.stopLoading();
            webView.release();
            webView.removeAllViews();
            webView.destroy();
            webView.setWebChromeClient(null);
            webView = null;
        }
        super.onDestroy();
    }

    public static final Launcher launcher = new Launcher();

    public static final class Launcher {
        private Launcher() {
        }

        /**
         * The intent is checked against the application's package manager. When no activity
         * matches, for example if this one is not declared in the manifest, the start is skipped
         * without any error.
         */
        public void start(Context context, String url, String title) {
            Intent intent = new Intent(context, LWebViewActivity.class);
            intent.putExtra("privacy_url", url);
            intent.putExtra("privacy_title", title);
            // 判断是否有Activity能够处理该Intent
            if (intent.resolveActivity(AppTraces.INSTANCE.getApplication().getPackageManager()) != null) {
                context.startActivity(intent);
            }
        }
    }
}

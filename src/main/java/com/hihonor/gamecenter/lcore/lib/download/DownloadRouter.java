/*
 * Starts downloading an app by package name through one of three routes, tried in order. The first
 * is the game center app, when it is installed with at least the required version code; the second
 * is the market download-install service on Honor-branded devices; the last is a browser opened on
 * a download URL fetched from the server. The single instance is also the market service's
 * listener, registered with the dispatcher on first market use; its callbacks only log, except
 * install failure, which shows a toast. The browser route runs the app-detail request on an IO
 * thread and hands the result to openBrowser through BrowserFallbackListener.
 */
package com.hihonor.gamecenter.lcore.lib.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.hihonor.dlinstall.DownloadInstallManager;
import com.hihonor.dlinstall.DownloadListener;
import com.hihonor.dlinstall.InstallTask;
import com.hihonor.dlinstall.callback.MainThreadDispatcher;
import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.lib.LJointOperationService;
import com.hihonor.gamecenter.lcore.lib.api.service.ApiClientFactory;
import com.hihonor.gamecenter.lcore.lib.authorize.AppInfoResponseCallback;
import com.hihonor.gamecenter.lcore.lib.bean.LGetAppDetailReq;
import com.hihonor.gamecenter.lcore.lib.bean.LSimpleAppInfoResp;
import com.hihonor.gamecenter.lcore.lib.bean.base.LSenderDataProviders;
import com.hihonor.gamecenter.lcore.lib.utils.ApiCallTask;
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore;
import com.hihonor.gamecenter.lcore.lib.utils.ThreadPoolManager;
import com.hihonor.gamecenter.lcore.lib.utils.ToastUtils;

import java.util.Locale;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;

public final class DownloadRouter implements DownloadListener {

    public static final DownloadRouter INSTANCE = new DownloadRouter();
    private static final String TAG = "DownloadByGcOrMarket";

    private DownloadRouter() {}

    /**
     * The Intrinsics checks throw on null arguments. An empty package name is logged and ignored.
     */
    public void download(Context context, String pkgName){
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(pkgName, "pkgName");
        if (TextUtils.isEmpty(pkgName)) {
            GCLog.Companion.e(TAG, "download error pkgName empty!");
            return;
        }

        // Game center is used only when both checks pass. An installed but older game center falls
        // through to the market or browser route.
        if (isGameCenterInstalled() && isGameCenterCompatible()) {
            GCLog.Companion.i(TAG, "download by gamecenter");
            downloadInGameCenter(pkgName);
        } else if (isHonorDevice()) {
            GCLog.Companion.i(TAG, "download by market");
            InstallTask marketTask = buildMarketTask(pkgName);
            if (marketTask == null) {
                return;
            }
            // The market task reports through the dispatcher to the listeners registered there.
            synchronized (MainThreadDispatcher.INSTANCE) {
                // The contains check keeps repeated market downloads from registering this
                // listener twice, which would double every callback. The list is changed only
                // while holding the dispatcher's monitor.
                if (!MainThreadDispatcher.listeners.contains(this)) {
                    MainThreadDispatcher.listeners.add(this);
                }
            }
            marketTask.start();
        } else {
            GCLog.Companion.i(TAG, "download by link browser");
            downloadViaBrowser(context, pkgName);
        }
    }

    public void downloadViaBrowser(Context context, String pkgName){
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(pkgName, "pkgName");

        fetchAppInfo(pkgName, new BrowserFallbackListener(context));
    }

    /**
     * Passes the application, the package name, the CONTINUE constant and true to the game center
     * API, then registers an InstallProgressListener on what that call returns.
     */
    public void downloadInGameCenter(String pkgName) {
        Intrinsics.checkNotNullParameter(pkgName, "pkgName");

        com.hihonor.gamecenter.s49gmc.s_c_620hnr
                .a(com.hihonor.gamecenter.s49gmc.s_c_620hnr.a(com.hihonor.gamecenter.s49gmc.s_c_620hnr.a,
                        AppTraces.INSTANCE.getApplication(), null, 2, null),
                        pkgName, com.hihonor.gamecenter.s49gmc.sgcgc2.s_c_620hnr.CONTINUE,
                        null, true, 4, null)
                .a(new InstallProgressListener());
    }


    /**
     * Logs errors and published progress from the game center route. Once a published state
     * matches the INSTALLING constant, it reports LIFECYCLE_DESTROY to LJointOperationService,
     * which the log records as the end of the download.
     */
    public static final class InstallProgressListener implements com.hihonor.gamecenter.s49gmc.shngc.s_c_620hnr {
        @Override
        public void a(String pkgName, int errorCode) {
            GCLog.Companion.e("pkgName->" + pkgName + ",errorCode -> " + errorCode);
        }

        @Override
        public void a(com.hihonor.gamecenter.shngc.s49gmc.s_c_gcgchn downloadInfoBean) {
            Intrinsics.checkNotNullParameter(downloadInfoBean, "downloadInfoBean");

            GCLog.Companion.e("onPublish progress -> "
                    + downloadInfoBean.c()+ ", downloadstate:"+ downloadInfoBean.d());
            if (downloadInfoBean.d() == com.hihonor.gamecenter.s49gmc.sgcgc2.s_c_gcgchn.INSTALLING.a()) {
                LJointOperationService.INSTANCE.reportPrivacyType("LIFECYCLE_DESTROY");
                GCLog.Companion.e("finish download, destroy floating layer.");
            }
        }
    }


    /**
     * Compares the installed version code against a fixed minimum. A missing package yields 0 and
     * so fails the check.
     */
    public boolean isGameCenterCompatible() {
        return getVersionCode("com.hihonor.gamecenter") >= 160007100;
    }

    /**
     * Empty text means the lookup failed. Otherwise parsing cannot fail, because the text was
     * produced from an int.
     */
    private int getVersionCode(String pkgName) {
        String versionCodeText = getVersionCodeText(pkgName);
        if (TextUtils.isEmpty(versionCodeText)) {
            return 0;
        }

        return Integer.parseInt(versionCodeText);
    }

    private boolean isHonorDevice() {
        // Locale.ROOT keeps the upper-casing independent of the device language, so that, for
        // example, a Turkish locale cannot change how the letters map.
        String upperCase = Build.BRAND.toUpperCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase(locale)");
        return TextUtils.equals("HONOR", upperCase) || TextUtils.equals("RONGYAO", upperCase);
    }

    /**
     * Also catches RuntimeException, so a failing package manager gives empty text (and version 0)
     * instead of an exception.
     */
    private String getVersionCodeText(String pkgName) {
        String versionCode = "";
        PackageManager packageManager = AppTraces.INSTANCE.getApplication().getPackageManager();
        if (packageManager != null) {
            try {
                versionCode = String.valueOf(packageManager.getPackageInfo(pkgName, 0).versionCode);
            } catch (RuntimeException | PackageManager.NameNotFoundException unused) {
                GCLog.Companion.e(TAG, "Failed to get Package managers Package Info");
            }
        }
        return versionCode;
    }

    public boolean isGameCenterInstalled() {
        return isPackageInstalled("com.hihonor.gamecenter");
    }

    /**
     * Only NameNotFoundException is caught: a missing package gives false, while other exceptions
     * propagate to the caller.
     */
    private boolean isPackageInstalled(String pkgName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = AppTraces.INSTANCE.getApplication().getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return packageInfo != null;
    }

    @Override
    public void onDownloadFail(int status, String pkgName, int errcode, String message) {
        Intrinsics.checkNotNullParameter(pkgName, "pkgName");
        Intrinsics.checkNotNullParameter(message, "errorMsg");

        GCLog.Companion.i(TAG, "onDownloadFail -> " + pkgName);
    }

    @Override
    public void onDownloadPause(int status, String pkgName) {
        Intrinsics.checkNotNullParameter(pkgName, "pkgName");

        GCLog.Companion.i(TAG, "onDownloadPause -> " + pkgName);

    }

    @Override
    public void onDownloadProgress(int status, String pkgName, long currentSize, long totalSize, float progress) {
        Intrinsics.checkNotNullParameter(pkgName, "pkgName");

        GCLog.Companion.i(TAG, "onDownloadProgress -> " + pkgName);

    }

    @Override
    public void onDownloadStart(int status, String pkgName) {
        Intrinsics.checkNotNullParameter(pkgName, "pkgName");

        GCLog.Companion.i(TAG, "onDownloadStart -> " + pkgName);

    }

    @Override
    public void onDownloadSuccess(int status, String pkgName) {
        Intrinsics.checkNotNullParameter(pkgName, "pkgName");

        GCLog.Companion.i(TAG, "onDownloadSuccess -> " + pkgName);

    }

    @Override
    public void onDownloadWaiting(int status, String pkgName) {
        Intrinsics.checkNotNullParameter(pkgName, "pkgName");

        GCLog.Companion.i(TAG, "onDownloadWaiting -> " + pkgName);

    }


    /**
     * The only market callback with a visible effect: it shows the market's error message and code
     * in a toast.
     */
    @Override
    public void onInstallFail(int status, String pkgName, int errcode, String message) {
        Intrinsics.checkNotNullParameter(pkgName, "pkgName");
        Intrinsics.checkNotNullParameter(message, "errorMsg");
        GCLog.Companion.i(TAG, "onInstallFail -> " + pkgName);

        ToastUtils.INSTANCE.showToast("market update errorMsg->" +message + ",errorCode->" + errcode);
    }

    @Override
    public void onInstallStart(int status, String pkgName) {
        Intrinsics.checkNotNullParameter(pkgName, "pkgName");
        GCLog.Companion.i(TAG, "onInstallStart -> " + pkgName);

    }

    @Override
    public void onInstallSuccess(int status, String pkgName) {
        Intrinsics.checkNotNullParameter(pkgName, "pkgName");

        GCLog.Companion.i(TAG, "onInstallSuccess -> " + pkgName);

    }

    @Override
    public void onServiceShutdown() {
        GCLog.Companion.i(TAG, "onServiceShutdown");

    }

    /**
     * Opens the browser with the response's download URL, or with null when the request found
     * none. Request errors are only logged, so the browser route then ends without any
     * user-visible result.
     */
    private static class BrowserFallbackListener implements AppInfoResponseCallback {
        final Context context;

        BrowserFallbackListener(Context context) {
            this.context = context;
        }

        @Override
        public void onSuccess(LSimpleAppInfoResp resp) {
           INSTANCE.openBrowser(this.context, resp != null ? resp.getDownUrl() : null);
        }

        @Override
        public void onError(int code, String message) {
            Intrinsics.checkNotNullParameter(message, "message");

            GCLog.Companion.e("get appInfo error "+message);
        }
    }

    /**
     * Starts a VIEW intent on the URL only when the context is an Activity and the stored client
     * version string equals "true"; if either condition fails, it only logs. Any throwable raised
     * inside the try is caught and logged rather than passed to the caller.
     */
    public void openBrowser(Context context, String url){
        Intrinsics.checkNotNullParameter(context, "context");

        Object result;
        try {
            Result.Companion companion = Result.Companion;
            if (context instanceof Activity) {
                if (Intrinsics.areEqual(GcPreferenceStore.INSTANCE.getClientVersion(), "true")) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    intent.setFlags(268435456);
                    ((Activity) context).startActivity(intent);
                } else {
                    GCLog.Companion.e("open browser error! context is not Activity2");
                }
            } else {
                GCLog.Companion.e("open browser error! context is not Activity");
            }
            result = Unit.INSTANCE;
        } catch (Throwable t) {
            Result.Companion failureCompanion = Result.Companion;
            result = t;
        }
        // result holds Unit on success or the caught throwable, and only the throwable case is
        // logged.
        Throwable failure = result instanceof Throwable ? (Throwable) result : null;
        if (failure != null) {
            GCLog.Companion.e("open browser error! "+ failure.getMessage());
        }
    }

    /**
     * Returns at once. The request runs on the IO pool, and the listener is called from
     * ApiCallTask's callback.
     */
    public void fetchAppInfo(final String pkgName, final AppInfoResponseCallback listener) {
        Intrinsics.checkNotNullParameter(pkgName, "pkgName");

        Intrinsics.checkNotNullParameter(listener, "listener");

        ThreadPoolManager.INSTANCE.executeIo(() -> requestAppDetail(pkgName, listener));
    }


    private static void requestAppDetail(final String pkgName, final AppInfoResponseCallback listener) {
        Intrinsics.checkNotNullParameter(pkgName, "pkgName");

        Intrinsics.checkNotNullParameter(listener, "listener");

        // Builds the request from the package name and terminal info, and sends it to
        // getSimpleAppInfo serialized as a JSON string.
        LGetAppDetailReq appDetailReq = new LGetAppDetailReq();
        appDetailReq.setPackageName(pkgName);
        appDetailReq.setTerminalInfo(LSenderDataProviders.INSTANCE.generateTerminalInfo());

        Gson encoder = new Gson();
        Call<LSimpleAppInfoResp> call = ApiClientFactory.COMPANION.getApi().getSimpleAppInfo(encoder.toJson(appDetailReq));

        new ApiCallTask<>(call).enqueue(new ApiCallTask.ApiCallback<LSimpleAppInfoResp>() {

            @Override
            public void onSuccess(LSimpleAppInfoResp response) {
                Intrinsics.checkNotNullParameter(response, "response");

                // An empty download URL is reported as success with a null response, so listeners
                // must handle null; BrowserFallbackListener then passes a null URL to openBrowser.
                if(!TextUtils.isEmpty(response.getDownUrl())){
                    listener.onSuccess(response);
                }else{
                    listener.onSuccess(null);
                }
            }

            @Override
            public void onError(int code, String message) {
                Intrinsics.checkNotNullParameter(message, "message");

                listener.onError(code, message);
            }
        });
    }



    /**
     * Returns null for a null or empty name; otherwise it returns a market task for the
     * application with auto-install enabled.
     */
    private InstallTask buildMarketTask(String pkgName) {
        if (pkgName == null || pkgName.length() == 0) {
            return null;
        }

        return DownloadInstallManager.INSTANCE.newBuilder(AppTraces.INSTANCE.getApplication(), pkgName).setAutoInstall(true).build();
    }

}

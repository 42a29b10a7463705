/*
 * Singleton that runs two server queries on ThreadPoolManager's IO pool: app details for a
 * package, and remote system config. Each request serializes a request bean carrying terminal info
 * to JSON, sends it through ApiClientFactory, and relays the result to the caller's callback
 * through ApiCallTask. Config responses are dispatched by entry name. Plugin and H5 entries
 * continue into PluginUpdater.downloadPluginConfig with the same callback, while the float entry
 * stores a value in GcPreferenceStore. autoSelfCheck just forwards to LGCJointOperation.
 */
package com.hihonor.gamecenter.lcore.sdk.update;

import android.app.Activity;
import android.text.TextUtils;

import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.lib.LGCJointOperation;
import com.hihonor.gamecenter.lcore.lib.analytics.EventTracker;
import com.hihonor.gamecenter.lcore.lib.api.service.ApiClientFactory;
import com.hihonor.gamecenter.lcore.lib.authorize.AppInfoResponseCallback;
import com.hihonor.gamecenter.lcore.lib.authorize.DownloadCallback;
import com.hihonor.gamecenter.lcore.lib.authorize.ProgressListener;
import com.hihonor.gamecenter.lcore.lib.bean.LGetAppDetailReq;
import com.hihonor.gamecenter.lcore.lib.bean.LSimpleAppInfoResp;
import com.hihonor.gamecenter.lcore.lib.bean.LSysConfigReq;
import com.hihonor.gamecenter.lcore.lib.bean.LSysConfigResp;
import com.hihonor.gamecenter.lcore.lib.bean.LSysConfigs;
import com.hihonor.gamecenter.lcore.lib.bean.LUnionPluginSysConfig;
import com.hihonor.gamecenter.lcore.lib.bean.LUnionPluginSysConfigValue;
import com.hihonor.gamecenter.lcore.lib.bean.base.LSenderDataProviders;
import com.hihonor.gamecenter.lcore.lib.utils.ApiCallTask;
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore;
import com.hihonor.gamecenter.lcore.lib.utils.GsonUtil;
import com.hihonor.gamecenter.lcore.lib.utils.ThreadPoolManager;
import com.google.gson.Gson;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateManager {

    public static final UpdateManager INSTANCE = new UpdateManager();

    private UpdateManager() {
    }

    public final void fetchAppDetail(String pkgName, AppInfoResponseCallback listener) {
        Intrinsics.checkNotNullParameter(pkgName, "pkgName");
        Intrinsics.checkNotNullParameter(listener, "listener");
        // fetchAppDetail returns at once; the request itself is made from the IO pool.
        ThreadPoolManager.INSTANCE.executeIo(new Runnable() {

            @Override // java.lang.Runnable
            public final void run() {
                UpdateManager.requestAppDetail(pkgName, listener);
            }
        });
    }

    private static final void requestAppDetail(String pkgName, final AppInfoResponseCallback listener) {
        Intrinsics.checkNotNullParameter(pkgName, "$pkgName");
        Intrinsics.checkNotNullParameter(listener, "$listener");
        // All five constructor fields keep their defaults before the package name and terminal
        // info are set.
        LGetAppDetailReq lGetAppDetailReq = new LGetAppDetailReq();
        lGetAppDetailReq.setPackageName(pkgName);
        lGetAppDetailReq.setTerminalInfo(LSenderDataProviders.INSTANCE.generateTerminalInfo());
        Call call = ApiClientFactory.COMPANION.getApi().getSimpleAppInfo(new Gson().toJson(lGetAppDetailReq));
        new ApiCallTask(call).execute((ApiCallTask.ApiCallback) new ApiCallTask.ApiCallback<LSimpleAppInfoResp>() {

            @Override // com.hihonor.gamecenter.lcore.lib.utils.ApiCallTask.ApiCallback
            public void onSuccess(LSimpleAppInfoResp lSimpleAppInfoResp) {
                Intrinsics.checkNotNullParameter(lSimpleAppInfoResp, "t");
                // An empty download URL is reported as onSuccess(null) rather than onError, so
                // onSuccess implementations must accept null.
                if (!TextUtils.isEmpty(lSimpleAppInfoResp.getDownUrl())) {
                    listener.onSuccess(lSimpleAppInfoResp);
                } else {
                    listener.onSuccess(null);
                }
            }

            @Override // com.hihonor.gamecenter.lcore.lib.utils.ApiCallTask.ApiCallback
            public void onFailure(int code, String message) {
                Intrinsics.checkNotNullParameter(message, "message");
                // Failures pass their code and message through unchanged.
                listener.onError(code, message);
            }
        });
    }

    public final void fetchSysConfig(String localVersion, String name, DownloadCallback downloadCallback) {
        Intrinsics.checkNotNullParameter(localVersion, "localVersion");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(downloadCallback, "listener");
        // Taken on the caller's thread before queueing, so the measured time covers the wait in
        // the IO pool as well as the request itself.
        final long startTime = System.currentTimeMillis();
        ThreadPoolManager.INSTANCE.executeIo(new Runnable() {

            @Override // java.lang.Runnable
            public final void run() {
                UpdateManager.requestSysConfig(localVersion, name, startTime, downloadCallback);
            }
        });
    }

    private static final void requestSysConfig(String localVersion, String configName, long startTime, DownloadCallback downloadCallback) {
        Intrinsics.checkNotNullParameter(localVersion, "$localVersion");
        Intrinsics.checkNotNullParameter(configName, "$name");
        Intrinsics.checkNotNullParameter(downloadCallback, "$listener");
        // The request always asks for exactly one config, identified by its name and local
        // version.
        List configList = new ArrayList();
        LSysConfigs lSysConfigs = new LSysConfigs();
        lSysConfigs.setLocalVersion(localVersion);
        lSysConfigs.setName(configName);
        configList.add(lSysConfigs);
        GCLog.Companion.i(Intrinsics.stringPlus("getSysConfig req->", GsonUtil.INSTANCE.toJson(lSysConfigs)));
        LSysConfigReq lSysConfigReq = new LSysConfigReq(configList);
        lSysConfigReq.setTerminalInfo(LSenderDataProviders.INSTANCE.generateTerminalInfo());
        Call call = ApiClientFactory.COMPANION.getApi().getSysConfig(new Gson().toJson(lSysConfigReq));
        new ApiCallTask(call).execute((ApiCallTask.ApiCallback) new ApiCallTask.ApiCallback<LSysConfigResp>() {

            @Override // com.hihonor.gamecenter.lcore.lib.utils.ApiCallTask.ApiCallback
            public void onSuccess(LSysConfigResp lSysConfigResp) {
                Intrinsics.checkNotNullParameter(lSysConfigResp, "t");
                GCLog.Companion.i("getSysConfig onSuccess");
                // Adds this request's elapsed milliseconds to the stored total. For example, a
                // stored 1200 and a response arriving 300 ms after startTime leaves 1500.
                GcPreferenceStore.INSTANCE.setInitSuccessTotalTime(GcPreferenceStore.INSTANCE.getInitSuccessTotalTime2() + (System.currentTimeMillis() - startTime));
                List<LUnionPluginSysConfig> data = lSysConfigResp.getData();
                // An absent or empty list tells the caller there is nothing to download.
                if (data == null || data.isEmpty()) {
                    downloadCallback.onDownloadState(false, null);
                    return;
                }
                List<LUnionPluginSysConfig> data2 = lSysConfigResp.getData();
                if (data2 != null) {
                    for (LUnionPluginSysConfig lUnionPluginSysConfig : data2) {
                        // Entries are handled one by one, so a response with several entries can
                        // call onDownloadState more than once.
                        if (TextUtils.isEmpty(lUnionPluginSysConfig.getValue())) {
                            downloadCallback.onDownloadState(false, null);
                        } else {
                            LUnionPluginSysConfigValue lUnionPluginSysConfigValue = (LUnionPluginSysConfigValue) GsonUtil.INSTANCE.fromJson(lUnionPluginSysConfig.getValue(), LUnionPluginSysConfigValue.class);
                            // Entries with an empty name, or whose value parsed to null, are
                            // skipped without any callback.
                            if (!(TextUtils.isEmpty(lUnionPluginSysConfig.getName()) || lUnionPluginSysConfigValue == null)) {
                                String name = lUnionPluginSysConfig.getName();
                                int hashCode = name.hashCode();
                                // Each hash test is followed by equals, so only an exact name runs
                                // a branch. Unknown names are ignored without any callback.
                                if (hashCode != -854617307) {
                                    if (hashCode != 1572945541) {
                                        if (hashCode == 1797636745 && name.equals("sdk_plugin_config")) {
                                            // The download reports through the same
                                            // downloadCallback, so the caller hears the final
                                            // state from PluginUpdater.
                                            EventTracker.instance.reportPluginEvent("8812001804", lUnionPluginSysConfigValue.getPluginVersionCode());
                                            PluginUpdater.INSTANCE.downloadPluginConfig(lUnionPluginSysConfig.getName(), lUnionPluginSysConfigValue, downloadCallback);
                                        }
                                    } else if (name.equals("float_config")) {
                                        // float_config needs no download, so its value is stored
                                        // and the caller is told false straight away.
                                        GcPreferenceStore.INSTANCE.setSdkMajorVersion(lUnionPluginSysConfigValue.getGamecenterInstallTipsFrequence());
                                        GCLog.Companion.i(Intrinsics.stringPlus("floatingConfig onSuccess >>>>>>>>>>>> ", GsonUtil.INSTANCE.toJson(lSysConfigResp)));
                                        downloadCallback.onDownloadState(false, null);
                                    }
                                } else if (name.equals("sdk_h5_activity_config")) {
                                    // Unlike the plugin branch, no event is reported before the
                                    // download.
                                    PluginUpdater.INSTANCE.downloadPluginConfig(lUnionPluginSysConfig.getName(), lUnionPluginSysConfigValue, downloadCallback);
                                }
                            }
                        }
                    }
                }
            }

            @Override // com.hihonor.gamecenter.lcore.lib.utils.ApiCallTask.ApiCallback
            public void onFailure(int code, String message) {
                Intrinsics.checkNotNullParameter(message, "message");
                GCLog.Companion.d("getSysConfig onFail");
                // On failure no time is added to the stored total, and the caller gets the API
                // code and message.
                downloadCallback.onError(code, message);
            }
        });
    }

    public final void autoSelfCheck(final Activity activity, final ProgressListener progressListener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(progressListener, "onAutoSelfCheckListener");
        // Delegates entirely; the activity and listener reach LGCJointOperation unchanged.
        LGCJointOperation.Companion.get().autoUpdateCPSelf(activity, progressListener);
    }
}

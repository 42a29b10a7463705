/*
 * Singleton that fetches and applies remote packages, inheriting logging-only download callbacks
 * from AbsDownloadInstallListener. installFromPackage asks UpdateManager for an app's details and
 * opens the returned download URL in a browser. getInstallTask builds an auto-installing task for
 * a package. downloadPluginConfig enqueues a file download; once it finishes, the file's SHA-256
 * is checked against the config value, and depending on the config name it either installs a new
 * plugin image or unpacks an H5 zip.
 */
package com.hihonor.gamecenter.lcore.sdk.update;

import android.app.Activity;

import com.hihonor.dlinstall.DownloadInstallManager;
import com.hihonor.dlinstall.InstallTask;
import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.gcjointsdk.framework.PluginManager;
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.lib.analytics.EventTracker;
import com.hihonor.gamecenter.lcore.lib.analytics.ReportManager;
import com.hihonor.gamecenter.lcore.lib.authorize.AppInfoResponseCallback;
import com.hihonor.gamecenter.lcore.lib.authorize.DownloadCallback;
import com.hihonor.gamecenter.lcore.lib.bean.LSimpleAppInfoResp;
import com.hihonor.gamecenter.lcore.lib.bean.LUnionPluginSysConfigValue;
import com.hihonor.gamecenter.lcore.lib.download.DownloadManager;
import com.hihonor.gamecenter.lcore.lib.download.DownloadTaskInfo;
import com.hihonor.gamecenter.lcore.lib.utils.EnvironmentUtils;
import com.hihonor.gamecenter.lcore.lib.utils.HashAlgorithm;
import com.hihonor.gamecenter.lcore.lib.utils.ReportFlusher;
import com.hihonor.gamecenter.lcore.lib.webcache.HtmlOfflineCache;
import com.liulishuo.okdownload.DownloadTask;

import java.io.File;
import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

public final class PluginUpdater extends AbsDownloadInstallListener {

    public static final PluginUpdater INSTANCE = new PluginUpdater();

    private PluginUpdater() {
    }

    public final void installFromPackage(final Activity activity, final String pkgName) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(pkgName, "pkgName");
        GCLog.Companion.e(Intrinsics.stringPlus("pkgName ", pkgName));
        UpdateManager.INSTANCE.fetchAppDetail(pkgName, new AppInfoResponseCallback() {

            @Override // com.hihonor.gamecenter.lcore.lib.authorize.AppInfoResponseCallback
            public void onSuccess(LSimpleAppInfoResp downloadInfo) {
                GCLog.Companion.e("onSuccess");
                EnvironmentUtils environmentUtils = EnvironmentUtils.INSTANCE;
                // UpdateManager passes null here when the server returned an empty download URL,
                // so openUrlInBrowser can receive null.
                environmentUtils.openUrlInBrowser(activity, downloadInfo == null ? null : downloadInfo.getDownUrl());
            }

            @Override // com.hihonor.gamecenter.lcore.lib.authorize.AppInfoResponseCallback
            public void onError(int code, String message) {
                Intrinsics.checkNotNullParameter(message, "message");
                // Failures are only logged; the caller gets no signal.
                GCLog.Companion.e(Intrinsics.stringPlus("get appInfo error ", message));
            }
        });
    }

    public final InstallTask getInstallTask(String pkgName) {
        Intrinsics.checkNotNullParameter(pkgName, "pkgName");
        // An empty package name yields null instead of a task, so callers must handle null.
        if (pkgName.length() == 0) {
            return null;
        }
        // Built against the application context rather than an activity, with installation set to
        // follow the download automatically.
        return DownloadInstallManager.INSTANCE.newBuilder(AppTraces.INSTANCE.getApplication(), pkgName).setAutoInstall(true).build();
    }

    public final void downloadPluginConfig(final String name, final LUnionPluginSysConfigValue configValue, final DownloadCallback downloadCallback) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(downloadCallback, "listener");
        DownloadTaskInfo downloadTaskInfo = new DownloadTaskInfo();
        // A null configValue leaves the URL null. The tag is always the empty string.
        downloadTaskInfo.setUrl(configValue == null ? null : configValue.getDownUrl());
        downloadTaskInfo.setTag("");
        DownloadManager.getInstance().enqueueTasks(new com.hihonor.gamecenter.lcore.lib.download.DownloadCallback() {

            @Override // com.hihonor.gamecenter.lcore.lib.download.DownloadTaskCallback
            public void onStart(DownloadTask task) {
                Intrinsics.checkNotNullParameter(task, "task");
                GCLog.Companion.i("downloadTest", "taskStart");
            }

            @Override // com.hihonor.gamecenter.lcore.lib.download.DownloadTaskCallback
            public void onProgress(DownloadTask task, int progress) {
                Intrinsics.checkNotNullParameter(task, "task");
                GCLog.Companion.i("downloadTest", Intrinsics.stringPlus("progress->", Integer.valueOf(progress)));
            }

            @Override // com.hihonor.gamecenter.lcore.lib.download.DownloadTaskCallback
            public void onSuccess(String filePath) throws IOException {
                Intrinsics.checkNotNullParameter(filePath, "filePath");
                GCLog.Companion.i("downloadTest", Intrinsics.stringPlus("success filePath->", filePath));
                // The name chosen by the caller decides what happens to the finished file. Any
                // other name gets only the log line above.
                if (Intrinsics.areEqual(name, "sdk_plugin_config")) {
                    if (configValue != null) {
                        EventTracker.instance.reportPluginEvent("8812001805", configValue.getPluginVersionCode());
                    }
                    HashAlgorithm sha256 = HashAlgorithm.SHA256;
                    // The file is installed only when its SHA-256 matches getFileSha256. On a
                    // mismatch, an error with code 512 is reported and nothing is installed.
                    if (ReportFlusher.checkFileHash(sha256, configValue == null ? null : configValue.getFileSha256(), new File(filePath))) {
                        ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812001824", null, false, 6, null);
                        PluginManager pluginManager = PluginManager.INSTANCE;
                        EnvironmentUtils environmentUtils = EnvironmentUtils.INSTANCE;
                        String pluginVersionCode = configValue == null ? null : configValue.getPluginVersionCode();
                        // Throws if the version code is null, before installNewPlugin runs.
                        Intrinsics.checkNotNull(pluginVersionCode);
                        // Installs under a fixed image name with the parsed version code, then
                        // logs whether installNewPlugin returned true.
                        GCLog.Companion.i(Intrinsics.stringPlus("update plugin is ", Boolean.valueOf(pluginManager.installNewPlugin("hihonor_gcjointsdk.img", environmentUtils.parseVersionCode(pluginVersionCode), filePath))));
                    } else {
                        if (configValue != null) {
                            EventTracker.instance.reportPluginError("8812001825", configValue.getPluginVersionCode(), 512);
                        }
                    }
                    // Runs after either hash branch, telling the caller with true that the plugin
                    // download has finished.
                    downloadCallback.onDownloadState(true, null);
                } else if (Intrinsics.areEqual(name, "sdk_h5_activity_config")) {
                    // The H5 package follows the same hash rule but never calls downloadCallback,
                    // on success or on mismatch.
                    if (ReportFlusher.checkFileHash(HashAlgorithm.SHA256, configValue == null ? null : configValue.getFileSha256(), new File(filePath))) {
                        HtmlOfflineCache.instance.extractZip(filePath);
                    } else {
                        GCLog.Companion.e(Intrinsics.stringPlus("h5 activity package hash mismatch ", filePath));
                    }
                }
            }

            @Override // com.hihonor.gamecenter.lcore.lib.download.DownloadTaskCallback
            public void onCancel() {
                GCLog.Companion.i("downloadTest", "cancel");
                if (configValue != null) {
                    // Cancellation is reported with code 504 for any config name but is never
                    // passed to downloadCallback.
                    EventTracker.instance.reportPluginError("8812001810", configValue.getPluginVersionCode(), 504);
                }
            }

            @Override // com.hihonor.gamecenter.lcore.lib.download.DownloadTaskCallback
            public void onError() {
                GCLog.Companion.i("downloadTest", "error");
                // Only plugin downloads pass errors to the caller, with code 506; H5 download
                // errors are just logged.
                if (Intrinsics.areEqual(name, "sdk_plugin_config")) {
                    downloadCallback.onError(506, "Plugin filed the download");
                    if (configValue != null) {
                        EventTracker.instance.reportPluginError("8812001810", configValue.getPluginVersionCode(), 506);
                    }
                }
            }
        }, downloadTaskInfo);
    }
}

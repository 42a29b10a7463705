package com.hihonor.gamecenter.lcore.sdk.update;

import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;

import com.hihonor.dlinstall.DownloadListener;

import kotlin.jvm.internal.Intrinsics;

/**
 * Base DownloadListener that only logs each event. Failures log at error level and everything else
 * at info, so subclasses override only what they act on.
 */
public abstract class AbsDownloadInstallListener implements DownloadListener {

    private final String tag;

    public AbsDownloadInstallListener() {
        // The tag comes from this base class, not getClass(), so subclasses such as PluginUpdater
        // log under the same tag.
        String simpleName = AbsDownloadInstallListener.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue((Object) simpleName, "LAbsDownloadInstallListener::class.java.simpleName");
        this.tag = simpleName;
    }

    @Override // com.hihonor.dlinstall.DownloadListener
    public void onDownloadFail(int i, String str, int i2, String str2) {
        Intrinsics.checkNotNullParameter(str, "pkgName");
        Intrinsics.checkNotNullParameter(str2, "errorMsg");
        // Only the error code and message are logged; the leading int and the package name are
        // not.
        GCLog.Companion.e(this.tag, "onDownloadFail -> errorCode:" + i2 + ",errorMsg:" + str2);
    }

    @Override // com.hihonor.dlinstall.DownloadListener
    public void onDownloadPause(int i, String str) {
        Intrinsics.checkNotNullParameter(str, "pkgName");
        GCLog.Companion.i(this.tag, Intrinsics.stringPlus("onDownloadPause -> ", (Object) str));
    }

    @Override // com.hihonor.dlinstall.DownloadListener
    public void onDownloadProgress(int i, String str, long j, long j2, float f) {
        Intrinsics.checkNotNullParameter(str, "pkgName");
        // Runs on every progress update but logs only the package name, not the byte counts or the
        // fraction.
        GCLog.Companion.i(this.tag, Intrinsics.stringPlus("onDownloadProgress -> ", (Object) str));
    }

    @Override // com.hihonor.dlinstall.DownloadListener
    public void onDownloadStart(int i, String str) {
        Intrinsics.checkNotNullParameter(str, "pkgName");
        GCLog.Companion.i(this.tag, Intrinsics.stringPlus("onDownloadStart -> ", (Object) str));
    }

    @Override // com.hihonor.dlinstall.DownloadListener
    public void onDownloadSuccess(int i, String str) {
        Intrinsics.checkNotNullParameter(str, "pkgName");
        GCLog.Companion.i(this.tag, Intrinsics.stringPlus("onDownloadSuccess -> ", (Object) str));
    }

    @Override // com.hihonor.dlinstall.DownloadListener
    public void onDownloadWaiting(int i, String str) {
        Intrinsics.checkNotNullParameter(str, "pkgName");
        GCLog.Companion.i(this.tag, Intrinsics.stringPlus("onDownloadWaiting -> ", (Object) str));
    }

    @Override // com.hihonor.dlinstall.DownloadListener
    public void onInstallFail(int i, String str, int i2, String str2) {
        Intrinsics.checkNotNullParameter(str, "pkgName");
        Intrinsics.checkNotNullParameter(str2, "errorMsg");
        // Same format as download failures, so only the "onInstallFail" prefix tells the two
        // apart.
        GCLog.Companion.e(this.tag, "onInstallFail -> errorCode:" + i2 + ",errorMsg:" + str2);
    }

    @Override // com.hihonor.dlinstall.DownloadListener
    public void onInstallStart(int i, String str) {
        Intrinsics.checkNotNullParameter(str, "pkgName");
        GCLog.Companion.i(this.tag, Intrinsics.stringPlus("onInstallStart -> ", (Object) str));
    }

    @Override // com.hihonor.dlinstall.DownloadListener
    public void onInstallSuccess(int i, String str) {
        Intrinsics.checkNotNullParameter(str, "pkgName");
        GCLog.Companion.i(this.tag, Intrinsics.stringPlus("onInstallSuccess -> ", (Object) str));
    }

    @Override // com.hihonor.dlinstall.DownloadListener
    public void onServiceShutdown() {
        GCLog.Companion.i(this.tag, "onServiceShutdown");
    }
}

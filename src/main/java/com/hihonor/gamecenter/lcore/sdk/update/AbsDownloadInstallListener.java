/*
 * Base DownloadListener whose callbacks only check their non-null arguments and write one log
 * line, so subclasses override just the events they act on. The two failure callbacks log at error
 * level with the code and message. The other callbacks log at info level with the package name,
 * except onServiceShutdown, which takes no arguments. The status argument is never used.
 */
package com.hihonor.gamecenter.lcore.sdk.update;

import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;

import com.hihonor.dlinstall.DownloadListener;

import kotlin.jvm.internal.Intrinsics;

public abstract class AbsDownloadInstallListener implements DownloadListener {

    /**
     * Taken from AbsDownloadInstallListener's own simple name rather than getClass(), so subclass
     * instances such as PluginUpdater also log under the base class name.
     */
    private final String tag;

    public AbsDownloadInstallListener() {
        String simpleName = AbsDownloadInstallListener.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "LAbsDownloadInstallListener::class.java.simpleName");
        this.tag = simpleName;
    }

    @Override // com.hihonor.dlinstall.DownloadListener
    public void onDownloadFail(int status, String pkgName, int errorCode, String errorMsg) {
        Intrinsics.checkNotNullParameter(pkgName, "pkgName");
        Intrinsics.checkNotNullParameter(errorMsg, "errorMsg");
        // The package name is checked but left out of the message; only errorCode and errorMsg are
        // logged.
        GCLog.Companion.e(this.tag, "onDownloadFail -> errorCode:" + errorCode + ",errorMsg:" + errorMsg);
    }

    @Override // com.hihonor.dlinstall.DownloadListener
    public void onDownloadPause(int status, String pkgName) {
        Intrinsics.checkNotNullParameter(pkgName, "pkgName");
        GCLog.Companion.i(this.tag, Intrinsics.stringPlus("onDownloadPause -> ", pkgName));
    }

    @Override // com.hihonor.dlinstall.DownloadListener
    public void onDownloadProgress(int status, String pkgName, long currentSize, long totalSize, float progress) {
        Intrinsics.checkNotNullParameter(pkgName, "pkgName");
        // Status, sizes and progress are accepted but not logged; only the package name appears,
        // once per progress call.
        GCLog.Companion.i(this.tag, Intrinsics.stringPlus("onDownloadProgress -> ", pkgName));
    }

    @Override // com.hihonor.dlinstall.DownloadListener
    public void onDownloadStart(int status, String pkgName) {
        Intrinsics.checkNotNullParameter(pkgName, "pkgName");
        GCLog.Companion.i(this.tag, Intrinsics.stringPlus("onDownloadStart -> ", pkgName));
    }

    @Override // com.hihonor.dlinstall.DownloadListener
    public void onDownloadSuccess(int status, String pkgName) {
        Intrinsics.checkNotNullParameter(pkgName, "pkgName");
        GCLog.Companion.i(this.tag, Intrinsics.stringPlus("onDownloadSuccess -> ", pkgName));
    }

    @Override // com.hihonor.dlinstall.DownloadListener
    public void onDownloadWaiting(int status, String pkgName) {
        Intrinsics.checkNotNullParameter(pkgName, "pkgName");
        GCLog.Companion.i(this.tag, Intrinsics.stringPlus("onDownloadWaiting -> ", pkgName));
    }

    @Override // com.hihonor.dlinstall.DownloadListener
    public void onInstallFail(int status, String pkgName, int errorCode, String errorMsg) {
        Intrinsics.checkNotNullParameter(pkgName, "pkgName");
        Intrinsics.checkNotNullParameter(errorMsg, "errorMsg");
        // Uses the same format as onDownloadFail, so the two are told apart only by their prefix.
        GCLog.Companion.e(this.tag, "onInstallFail -> errorCode:" + errorCode + ",errorMsg:" + errorMsg);
    }

    @Override // com.hihonor.dlinstall.DownloadListener
    public void onInstallStart(int status, String pkgName) {
        Intrinsics.checkNotNullParameter(pkgName, "pkgName");
        GCLog.Companion.i(this.tag, Intrinsics.stringPlus("onInstallStart -> ", pkgName));
    }

    @Override // com.hihonor.dlinstall.DownloadListener
    public void onInstallSuccess(int status, String pkgName) {
        Intrinsics.checkNotNullParameter(pkgName, "pkgName");
        GCLog.Companion.i(this.tag, Intrinsics.stringPlus("onInstallSuccess -> ", pkgName));
    }

    @Override // com.hihonor.dlinstall.DownloadListener
    public void onServiceShutdown() {
        GCLog.Companion.i(this.tag, "onServiceShutdown");
    }
}

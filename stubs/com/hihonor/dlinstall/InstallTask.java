/*
 * Stand-in for the market download-install SDK's task (outside code). The market app is not
 * here, so start() reports a failed download for the package and the end of the service,
 * through the SDK's main-thread dispatcher to its registered listeners.
 */
package com.hihonor.dlinstall;

import com.hihonor.dlinstall.callback.MainThreadDispatcher;

public final class InstallTask {
    public static final int STATUS_FAILED = -1;
    public static final int ERROR_MARKET_UNAVAILABLE = -1;

    private final String pkgName;

    InstallTask(String pkgName) {
        this.pkgName = pkgName;
    }

    public void start() {
        MainThreadDispatcher.INSTANCE.onDownloadFail(STATUS_FAILED, pkgName, ERROR_MARKET_UNAVAILABLE,
                "market app unavailable");
        MainThreadDispatcher.INSTANCE.onServiceShutdown();
    }
}

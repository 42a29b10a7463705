/*
 * Stand-in for the market download-install SDK's entry point (outside code): builds install tasks
 * for a package (the market app does the installing, so auto-install changes nothing here).
 */
package com.hihonor.dlinstall;

import android.content.Context;

public final class DownloadInstallManager {
    public static final DownloadInstallManager INSTANCE = new DownloadInstallManager();

    private DownloadInstallManager() {
    }

    public Builder newBuilder(Context context, String pkgName) {
        return new Builder(pkgName);
    }

    public static final class Builder {
        private final String pkgName;

        Builder(String pkgName) {
            this.pkgName = pkgName;
        }

        public Builder setAutoInstall(boolean autoInstall) {
            return this;
        }

        public InstallTask build() {
            return new InstallTask(pkgName);
        }
    }
}

/*
 * Stand-in for the market download-install SDK's install description (outside code): the package
 * to install.
 */
package com.hihonor.dlinstall;

public class InstallInfo {
    private final String packageName;

    public InstallInfo(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}

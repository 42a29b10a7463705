/*
 * Stand-in for the market download-install SDK's listener (outside code): download and install
 * events of one package. status is the task's state code, errorCode/errorMsg the failure.
 */
package com.hihonor.dlinstall;

public interface DownloadListener {
    void onDownloadFail(int status, String pkgName, int errorCode, String errorMsg);

    void onDownloadPause(int status, String pkgName);

    void onDownloadProgress(int status, String pkgName, long currentSize, long totalSize, float progress);

    void onDownloadStart(int status, String pkgName);

    void onDownloadSuccess(int status, String pkgName);

    void onDownloadWaiting(int status, String pkgName);

    void onInstallFail(int status, String pkgName, int errorCode, String errorMsg);

    void onInstallStart(int status, String pkgName);

    void onInstallSuccess(int status, String pkgName);

    void onServiceShutdown();
}

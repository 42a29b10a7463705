/*
 * Base listener for download events: the task's start, percent progress, success with the saved
 * file's path, failure and cancel. Subclasses must implement success and error; start, progress
 * and cancel do nothing unless overridden.
 */
package com.hihonor.gamecenter.lcore.lib.download;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

/**
 * 下载监听
 */

public abstract class DownloadCallback {
    public void onStart(com.liulishuo.okdownload.DownloadTask task){
        Intrinsics.checkNotNullParameter(task, "task");


    }

    public void onProgress(com.liulishuo.okdownload.DownloadTask task,int progress){
        Intrinsics.checkNotNullParameter(task, "task");


    }

    public abstract void onSuccess(String apkPath) throws IOException;

    public abstract void onError();
    public void onCancel(){


    }
}

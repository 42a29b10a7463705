/*
 * Prepares okdownload at app start. It sends okdownload's logging to GCLog, installs an OkDownload
 * instance built from the application, and limits running downloads to two at once. It also
 * creates DownloadManager's task map, which enqueueTasks needs before any download.
 */
package com.hihonor.gamecenter.lcore.lib.download;

import android.app.Application;

import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.Util;
import com.liulishuo.okdownload.core.dispatcher.DownloadDispatcher;

/**
 * 初始化 okdownload 下载组件与日志
 */
public class SdkInitializer {
    /**
     * Guards logger setup so that repeated init calls don't install it again. The other steps in
     * init run again on each call.
     */
    private static boolean initialized;

    public static void init(Application app) {
        initLogger();
        OkDownload.setSingletonInstance(new OkDownload.Builder(app)
                .build());
        DownloadDispatcher.setMaxParallelRunningCount(2);
        DownloadManager.getInstance().initTasks();
    }

    private static void initLogger() {
        if (!initialized) {
            Util.setLogger(new Util.Logger() {
                @Override
                public void e(String tag, String msg, Exception e) {
                    GCLog.Companion.e(tag, msg);
                }

                @Override
                public void w(String tag, String msg) {
                    GCLog.Companion.w(tag, msg);
                }

                @Override
                public void d(String tag, String msg) {
                    GCLog.Companion.d(tag, msg);
                }

                @Override
                public void i(String tag, String msg) {
                    // Info messages are logged at debug level, and error messages drop their
                    // exception.
                    GCLog.Companion.d(tag, msg);
                }
            });

            initialized = true;
        }
    }
}

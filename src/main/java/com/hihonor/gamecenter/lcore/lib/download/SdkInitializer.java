package com.hihonor.gamecenter.lcore.lib.download;

import android.app.Application;

import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;

/**
 * 初始化 okdownload 下载组件与日志
 */
public class SdkInitializer {
    private static boolean initialized;

    /**
     * Call this before DownloadManager.enqueueTasks. Only the logger bridge is guarded, so a
     * second call repeats the other steps and replaces the task map.
     */
    public static void init(Application app) {
        // The logger is bridged first so that messages from the download component set up below
        // already reach GCLog.
        initLogger();
        com.hihonor.gamesdk.okdownload.s_c_9930hnr.a(new com.hihonor.gamesdk.okdownload.s_c_9930hnr.s_c_620hnr(app)
                .a());
        com.hihonor.gamesdk.okdownload.s49gmc.s05gmc.s_c_gcgchn.a(2);
        DownloadManager.getInstance().initTasks();
    }

    private static void initLogger() {
        if (!initialized) {
            com.hihonor.gamesdk.okdownload.s49gmc.s_c_gc52.a(new com.hihonor.gamesdk.okdownload.s49gmc.s_c_gc52.s_c_gcgchn() {
                @Override
                public void a(String tag, String msg, Exception e) {
                    GCLog.Companion.e(tag, msg);
                }

                @Override
                public void a(String tag, String msg) {
                    GCLog.Companion.w(tag, msg);
                }

                @Override
                public void b(String tag, String msg) {
                    GCLog.Companion.d(tag, msg);
                }
            });

            initialized = true;
        }
    }
}

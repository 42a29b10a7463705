package com.hihonor.gamecenter.lcore.lib.download;

import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.lib.utils.ThreadPoolManager;

import java.io.File;
import java.util.HashMap;

/**
 * 下载任务管理
 */

public class DownloadManager {
    /**
     * The map is keyed by DownloadTaskInfo tag. It stays null until initTasks runs, so
     * SdkInitializer.init must come before enqueueTasks.
     */
    private volatile HashMap<String, com.hihonor.gamesdk.okdownload.s_c_67hnr> tasks;

    /**
     * Holder idiom: the instance is created on first use, and class initialization makes that
     * thread-safe.
     */
    public static DownloadManager getInstance() {
        return SingletonHolder.instance;
    }


    private DownloadManager() {}

    private static class SingletonHolder {

        private static final DownloadManager instance = new DownloadManager();

    }

    /**
     * This replaces the map and drops every task tracked before.
     */
    public void initTasks() {
        tasks = new HashMap<>();
    }

    /**
     * All infos are handed over together with one shared listener. A null callback is allowed, and
     * events are then dropped.
     */
    public void enqueueTasks(DownloadCallback callback, DownloadTaskInfo... infos) {

        com.hihonor.gamesdk.okdownload.s_c_67hnr[] list = new com.hihonor.gamesdk.okdownload.s_c_67hnr[infos.length];

        for (int i = 0; i < infos.length; i++) {
            String tag = infos[i].getTag();
            list[i] = new com.hihonor.gamesdk.okdownload.s_c_67hnr.s_c_620hnr(infos[i].getUrl()).a(500).a(false).a();
            list[i].a((Object) tag);
            // A repeated tag replaces the earlier entry. With duplicate tags in one call, only the
            // last stays in the map, yet every task is still passed on.
            tasks.remove(tag);
            tasks.put(tag, list[i]);
            GCLog.Companion.d("DownloadManager", "addTask mTasks=" + tasks.size());

        }


        com.hihonor.gamesdk.okdownload.s_c_67hnr.a(list, new TaskListener(callback));
    }


    /**
     * Forwards task events to DownloadCallback, always posting to the main thread.
     */
    private static class TaskListener extends com.hihonor.gamesdk.okdownload.s49gmc.s518hnr.s_c_620hnr {
        private final DownloadCallback callback;


        public TaskListener(DownloadCallback callback) {
            this.callback = callback;
        }

        @Override
        public void a(com.hihonor.gamesdk.okdownload.s_c_67hnr task, com.hihonor.gamesdk.okdownload.s49gmc.s518hnr.s49gmc.s_c_620hnr.s_c_gcgchn model) {
            GCLog.Companion.i("DownloadManager", "DownloadTask onStart:" + task.c());

            ThreadPoolManager.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (null != callback) {
                        callback.onStart(task);
                    }
                }
            });
        }

        @Override
        public void a(com.hihonor.gamesdk.okdownload.s_c_67hnr task, com.hihonor.gamesdk.okdownload.s49gmc.shngc.s_c_gcgchn cause) {

        }

        @Override
        public void a(com.hihonor.gamesdk.okdownload.s_c_67hnr task, int blockCount, long currentOffset, long totalLength) {

        }

        @Override
        public void a(com.hihonor.gamesdk.okdownload.s_c_67hnr task, long currentOffset, long totalLength) {
            GCLog.Companion.i("DownloadManager", task.c() + " progress:" + currentOffset + "  /  " + totalLength);

            ThreadPoolManager.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (null != callback) {
                        // Multiply before dividing to keep the percentage. For 250 of 1000 bytes,
                        // 250*100/1000 = 25, while dividing first would give 0.
                        int progress = (int) (currentOffset * 100 / totalLength);
                        callback.onProgress(task, progress);
                    }
                }
            });

        }

        @Override
        public void a(com.hihonor.gamesdk.okdownload.s_c_67hnr task, com.hihonor.gamesdk.okdownload.s49gmc.shngc.s_c_620hnr cause, Exception e, com.hihonor.gamesdk.okdownload.s49gmc.s518hnr.s49gmc.s_c_620hnr.s_c_gcgchn model) {

            ThreadPoolManager.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // COMPLETED with no file reports onError. An exception from resolving the path
                    // or from onSuccess is only logged, and no further callback follows.
                    switch (cause) {
                        case COMPLETED: {
                            try {
                                File file = task.m();
                                if (file != null) {
                                    String apkPath = file.getCanonicalPath();
                                    GCLog.Companion.i("DownloadManager", "taskEnd apkPath=" + apkPath);

                                    if (null != callback) {
                                        callback.onSuccess(apkPath);
                                    }

                                } else {
                                    if (null != callback) {
                                        callback.onError();
                                    }

                                }

                            } catch (Exception ex) {
                                GCLog.Companion.e("DownloadManager", ex.toString());
                            }

                        }
                        break;
                        // Both error causes go to onError. Causes not listed here raise no
                        // callback.
                        case ERROR:
                        case TOKEN_ERR: {
                            if (null != callback) {
                                callback.onError();
                            }
                            break;
                        }
                        case CANCELED: {
                            if (null != callback) {
                                callback.onCancel();
                            }
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
            });

        }
    }
}

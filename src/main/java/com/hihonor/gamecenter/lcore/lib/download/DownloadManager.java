/*
 * Turns DownloadTaskInfo entries into okdownload tasks saved under the app's files directory,
 * enqueues them as one batch, and passes their events to a DownloadCallback on the main thread.
 * One shared instance holds a tag-to-task map, and initTasks must create that map before
 * enqueueTasks is called. Each batch gets one TaskListener. It turns okdownload's start, progress
 * and end events into onStart, a 0–100 percent onProgress, and onSuccess, onError or onCancel.
 */
package com.hihonor.gamecenter.lcore.lib.download;

import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.lib.utils.ThreadPoolManager;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;

import java.io.File;
import java.util.HashMap;

/**
 * 下载任务管理
 */

public class DownloadManager {
    /**
     * Latest task built for each tag. It is null until initTasks runs, and every later initTasks
     * call replaces it with an empty map.
     */
    private volatile HashMap<String, DownloadTask> tasks;

    /**
     * The holder class creates the instance lazily, because the JVM runs its static initializer
     * once, thread-safely, on first access.
     */
    public static DownloadManager getInstance() {
        return SingletonHolder.instance;
    }


    private DownloadManager() {}

    private static class SingletonHolder {

        private static final DownloadManager instance = new DownloadManager();

    }

    public void initTasks() {
        tasks = new HashMap<>();
    }

    /**
     * Builds one task per info and enqueues them together with a single listener, so the callback
     * hears events from every task in the batch. If one call has duplicate tags, the map keeps
     * only the last task, but all tasks are still enqueued.
     */
    public void enqueueTasks(DownloadCallback callback, DownloadTaskInfo... infos) {

        DownloadTask[] list = new DownloadTask[infos.length];

        for (int i = 0; i < infos.length; i++) {
            String tag = infos[i].getTag();
            // Progress callbacks come at most every 500 ms and are not delivered on the UI thread,
            // which is why TaskListener posts each one to the main thread itself.
            list[i] = new DownloadTask.Builder(infos[i].getUrl(), downloadDir()).setMinIntervalMillisCallbackProcess(500).setAutoCallbackToUIThread(false).build();
            list[i].setTag(tag);
            tasks.remove(tag);
            tasks.put(tag, list[i]);
            GCLog.Companion.d("DownloadManager", "addTask mTasks=" + tasks.size());

        }


        DownloadTask.enqueue(list, new TaskListener(callback));
    }

    /**
     * Downloads go to the app's private files, in "download".
     */
    private static File downloadDir() {
        File dir = new File(OkDownload.with().context().getFilesDir(), "download");
        // okdownload takes a path that is not yet a directory for the file itself.
        dir.mkdirs();
        return dir;
    }


    private static class TaskListener extends DownloadListener1 {
        /**
         * May be null. Every posted runnable checks it first, so a null callback leaves only the
         * logging.
         */
        private final DownloadCallback callback;


        public TaskListener(DownloadCallback callback) {
            this.callback = callback;
        }

        @Override
        public void taskStart(DownloadTask task, Listener1Assist.Listener1Model model) {
            GCLog.Companion.i("DownloadManager", "DownloadTask onStart:" + task.getUrl());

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
        public void retry(DownloadTask task, ResumeFailedCause cause) {

        }

        @Override
        public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {

        }

        @Override
        public void progress(DownloadTask task, long currentOffset, long totalLength) {
            GCLog.Companion.i("DownloadManager", task.getUrl() + " progress:" + currentOffset + "  /  " + totalLength);

            ThreadPoolManager.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (null != callback) {
                        // Computed in long before the int cast so that large files don't overflow:
                        // 2,500,000 of 10,000,000 bytes gives 25. An unknown or zero total reports
                        // 0 instead of dividing by zero.
                        int progress = totalLength > 0 ? (int) (currentOffset * 100 / totalLength) : 0;
                        callback.onProgress(task, progress);
                    }
                }
            });

        }

        @Override
        public void taskEnd(DownloadTask task, EndCause cause, Exception e, Listener1Assist.Listener1Model model) {

            ThreadPoolManager.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    switch (cause) {
                        case COMPLETED: {
                            try {
                                // A completed task with no file reports onError. An IOException
                                // from resolving the path, or one thrown by onSuccess, is only
                                // logged, so the callback then gets no end event at all.
                                File file = task.getFile();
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
                        // The error cause goes to onError. Causes not listed here raise no
                        // callback.
                        case ERROR: {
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

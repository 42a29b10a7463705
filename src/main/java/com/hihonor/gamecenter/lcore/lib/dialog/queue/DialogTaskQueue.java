/*
 * Thread-safe FIFO of dialog tasks that keeps an LDialogActivity host running on the main thread
 * while tasks wait. Each add posts tryShowDialog to the main looper. That method waits for a
 * usable foreground activity by checking once a second, then starts a host unless this queue's
 * record shows a live host or a pending start. The record goes from (null,false) at construction,
 * to (null,true) when a host is started, to (host,true) in the host's onCreate, and back to
 * (null,false) in its onDestroy. The host drains the queue by polling it.
 */
package com.hihonor.gamecenter.lcore.lib.dialog.queue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DialogTaskQueue extends ConcurrentLinkedQueue<DialogTask<?>> {
    public static final Companion Companion = new Companion(null);
    /**
     * Default queue used by DialogTask.enqueue; it is created at class load, so its record is
     * registered then.
     */
    private static final DialogTaskQueue sharedQueue = new DialogTaskQueue();
    /**
     * Main-thread handler; every show attempt and activity check runs through it.
     */
    private final Handler handler;
    private Runnable checkActivityRunnable;
    /**
     * Prevents more than one activity check from being pending at a time.
     */
    private boolean waitingForActivity;

    public DialogTaskQueue() {
        this.handler = new Handler(Looper.getMainLooper());
        // Registers an idle record so that the first tryShowDialog starts a host.
        LDialogActivity.Companion.getDialogRecords().put(this, new DialogActivityRecord(null, false));
        this.checkActivityRunnable = () -> checkForegroundActivity(this);
    }

    private static final void checkForegroundActivity(DialogTaskQueue queue) {
        Intrinsics.checkNotNullParameter(queue, "queue");
        GCLog.Companion companion = GCLog.Companion;
        companion.i("TaskQueue", Intrinsics.stringPlus("checking activity:", AppTraces.INSTANCE.getForegroundActivity()));
        if (AppTraces.INSTANCE.getForegroundActivity() == null) {
            Handler handler = queue.handler;
            Runnable runnable = queue.checkActivityRunnable;
            if (runnable == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mCheckActivityRunnable");
                runnable = null;
            }
            handler.postDelayed(runnable, 1000);
            return;
        }
        // Cleared before tryShowDialog so that, if the foreground activity turns out to be
        // finishing, scheduleActivityCheck can post again instead of logging and stopping.
        queue.waitingForActivity = false;
        queue.tryShowDialog();
    }

    // Polls every second until a foreground activity is available
    private final void scheduleActivityCheck() {
        if (this.waitingForActivity) {
            GCLog.Companion.i("TaskQueue", "waiting activity");
            return;
        }
        this.waitingForActivity = true;
        Handler handler = this.handler;
        Runnable runnable = this.checkActivityRunnable;
        if (runnable == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCheckActivityRunnable");
            runnable = null;
        }
        handler.postDelayed(runnable, 1000);
    }

    public int baseSize() {
        return super.size();
    }

    @Override
    public final boolean contains(Object element) {
        // Null passes through to the base lookup, which finds nothing; any object that is not a
        // task returns false.
        if (!(element == null ? false : !(element instanceof DialogTask))) {
            return containsTaskBase((DialogTask) element);
        }
        return false;
    }

    public boolean containsTaskBase(DialogTask<?> dialogTask) {
        return super.contains(dialogTask);
    }

    /**
     * Runs on the main thread, since it is posted through handler. With no foreground activity, or
     * one that is finishing or destroyed, it schedules a retry. With a live host it only logs.
     * With a dead or absent host and creating false, it starts a host from the foreground
     * activity. With creating true, a start is pending and it does nothing.
     */
    public final void tryShowDialog() {
        if (AppTraces.INSTANCE.getForegroundActivity() == null) {
            scheduleActivityCheck();
            return;
        }
        Activity foregroundActivity = AppTraces.INSTANCE.getForegroundActivity();
        Intrinsics.checkNotNull(foregroundActivity);
        if (foregroundActivity.isDestroyed() || foregroundActivity.isFinishing()) {
            scheduleActivityCheck();
            return;
        }
        DialogActivityRecord dialogActivityRecord = LDialogActivity.Companion.getDialogRecords().get(this);
        LDialogActivity hostActivity = null;
        if (dialogActivityRecord != null) {
            hostActivity = dialogActivityRecord.getActivity();
        }
        boolean isCreating = dialogActivityRecord == null ? false : dialogActivityRecord.isCreating();
        if (hostActivity == null || hostActivity.isDestroyed() || hostActivity.isFinishing()) {
            if (!isCreating) {
                LDialogActivity.Companion.start(foregroundActivity, this);
                ConcurrentHashMap<DialogTaskQueue, DialogActivityRecord> dialogRecords = LDialogActivity.Companion.getDialogRecords();
                // Marking creating before the host's onCreate runs stops the next posted attempt
                // from starting a second host.
                DialogActivityRecord creatingRecord = new DialogActivityRecord(null, true);
                dialogRecords.put(this, creatingRecord);
                return;
            }
            GCLog.Companion.i("TaskQueue", "is in process creating dialog activity");
            return;
        }
        GCLog.Companion.i("TaskQueue", "dialog activity is showing");
    }

    @Override
    public final boolean remove(Object element) {
        if (!(element == null ? false : !(element instanceof DialogTask))) {
            return removeTaskBase((DialogTask) element);
        }
        return false;
    }

    public boolean removeTaskBase(DialogTask<?> dialogTask) {
        return super.remove(dialogTask);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final DialogTaskQueue getSharedQueue() {
            return DialogTaskQueue.sharedQueue;
        }
    }

    @Override
    public final int size() {
        return baseSize();
    }

    @Override
    public boolean add(DialogTask<?> dialogTask) {
        return addTask(dialogTask);
    }

    /**
     * Callable off the main thread: the base add is a concurrent queue insert, and the show
     * attempt is posted to the main looper, so it runs after the task is in the queue.
     */
    public boolean addTask(DialogTask<?> dialogTask) {
        boolean added = super.add(dialogTask);
        this.handler.post(() -> showAfterAdd(this));
        return added;
    }

    private static final void showAfterAdd(DialogTaskQueue queue) {
        Intrinsics.checkNotNullParameter(queue, "queue");
        queue.tryShowDialog();
    }
}

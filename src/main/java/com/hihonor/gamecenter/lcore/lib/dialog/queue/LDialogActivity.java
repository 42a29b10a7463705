/*
 * Activity that hosts a DialogTaskQueue and shows its dialogs one at a time. Companion.start
 * stores the queue in pendingQueues under its hash code and passes that key in the intent.
 * onCreate looks the queue up, records itself in dialogRecords and calls showNextDialog. Each
 * dismissal posts the next showNextDialog 300 ms later, and an empty poll finishes the activity.
 * onDestroy resets the record only if it still names this instance, and restarts hosting when
 * tasks remain; this keeps DialogTaskQueue.tryShowDialog from starting duplicate hosts.
 */
package com.hihonor.gamecenter.lcore.lib.dialog.queue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.lib.utils.DarkModeUtils;
import com.hihonor.gamecenter.lcore.lib.utils.EnvironmentUtils;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LDialogActivity extends Activity {
    public static final Companion Companion = new Companion(null);
    /**
     * One record per queue, written by the queue's constructor, by tryShowDialog, and by onCreate
     * and onDestroy.
     */
    private static final ConcurrentHashMap<DialogTaskQueue, DialogActivityRecord> dialogRecords = new ConcurrentHashMap<>();
    /**
     * Queues keyed by hashCode so the intent can carry them as an int extra.
     */
    private static final ConcurrentHashMap<Integer, DialogTaskQueue> pendingQueues = new ConcurrentHashMap<>();
    /**
     * Dialog built from the most recently polled task.
     */
    private QueuedDialog currentDialog;
    private DialogTaskQueue taskQueue;
    /**
     * Posts the delayed showNextDialog after each dismissal.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The navigation bar colour is applied only on API level 30 and below.
        if (Build.VERSION.SDK_INT <= 30) {
            setNavbarColor(this, DarkModeUtils.isDarkMode((Context) this));
        }
        EnvironmentUtils.INSTANCE.setLightStatusBar(getWindow() == null ? null : getWindow().getDecorView());
        Intent intent = getIntent();
        // A missing intent or extra yields -1. That value is looked up like any other key, and if
        // no queue is stored under it the activity finishes immediately.
        int intExtra = intent == null ? -1 : intent.getIntExtra("TASK_QUEUE_KEY", -1);
        DialogTaskQueue dialogTaskQueue2 = pendingQueues.get(intExtra);
        this.taskQueue = dialogTaskQueue2;
        if (dialogTaskQueue2 == null) {
            GCLog.Companion.i("LDialogActivity", Intrinsics.stringPlus("taskQueue is null,@", Integer.valueOf(hashCode())));
            finish();
            return;
        }
        // Recorded with creating still true. While this instance is alive, tryShowDialog treats it
        // as the live host; once it is finishing, tryShowDialog sees a pending start. Either way
        // it starts no second host for this queue.
        dialogRecords.put(dialogTaskQueue2, new DialogActivityRecord(this, true));
        DialogTaskQueue dialogTaskQueue3 = this.taskQueue;
        Intrinsics.checkNotNull(dialogTaskQueue3);
        // An earlier host may have drained the queue before this one started, leaving nothing to
        // show.
        if (dialogTaskQueue3.size() == 0) {
            GCLog.Companion.i("LDialogActivity", "taskQueue is empty");
            finish();
            return;
        }
        showNextDialog();
    }

    /**
     * Dark mode gives a dark navigation bar, otherwise white. Any exception is logged and ignored
     * so onCreate continues.
     */
    private final void setNavbarColor(Activity activity, boolean z) {
        try {
            if (z) {
                Window window = activity.getWindow();
                Intrinsics.checkNotNullExpressionValue(window, "activity.window");
                window.addFlags(Integer.MIN_VALUE);
                AppTraces companion = AppTraces.INSTANCE;
                window.setNavigationBarColor(companion.getResources().getColor(android.R.color.background_dark));
                GCLog.Companion.d("LDialogActivity", "setNavbarColor:dark");
                return;
            }
            getWindow().addFlags(Integer.MIN_VALUE);
            AppTraces companion2 = AppTraces.INSTANCE;
            getWindow().setNavigationBarColor(companion2.getResources().getColor(android.R.color.white));
            GCLog.Companion.d("LDialogActivity", "setNavbarColor:light");
        } catch (Exception e) {
            GCLog.Companion.e("LDialogActivity", "setNavbarColor:Exception");
        }
    }

    /**
     * Called from onCreate and from the dismissal callback. It proceeds only while a host is
     * recorded for the queue and this activity is alive. The task gets this activity before
     * buildDialog, which would throw otherwise.
     */
    private final void showNextDialog() {
        DialogActivityRecord dialogActivityRecord = dialogRecords.get(this.taskQueue);
        if ((dialogActivityRecord == null ? null : dialogActivityRecord.getActivity()) != null && !isFinishing() && !isDestroyed()) {
            DialogTaskQueue dialogTaskQueue = this.taskQueue;
            Intrinsics.checkNotNull(dialogTaskQueue);
            DialogTask<?> dialogTask = (DialogTask<?>) dialogTaskQueue.poll();
            if (dialogTask == null) {
                GCLog.Companion.i("LDialogActivity", "show next,but taskQueue is empty");
                finish();
                return;
            }
            dialogTask.setActivity(this);
            this.currentDialog = dialogTask.buildDialog();
            QueuedDialog queuedDialog = this.currentDialog;
            if (queuedDialog != null) {
                // Each dismissal marks its task as hidden and polls the next task 300 ms later, so
                // cancelling a showing task also advances the queue.
                queuedDialog.setDialogActivityCallback(new DialogCallback() {
                    @Override
                    public void onDialogDismissed(QueuedDialog dialog) {
                        Intrinsics.checkNotNullParameter(dialog, "dialog");
                        dialogTask.setShowing(false);
                        // Show the next queued dialog after a short delay
                        handler.postDelayed(() -> showNextDialog(), 300L);
                    }
                });
            }
            QueuedDialog queuedDialog2 = this.currentDialog;
            if (queuedDialog2 != null) {
                queuedDialog2.show();
            }
            dialogTask.setShowing(true);
            return;
        }
        GCLog.Companion companion = GCLog.Companion;
        String stringPlus = Intrinsics.stringPlus("show next,but activity is finished,size:", Integer.valueOf(this.taskQueue.size()));
        companion.i("LDialogActivity", stringPlus + ",@" + hashCode());
        DialogTaskQueue dialogTaskQueue2 = this.taskQueue;
        Intrinsics.checkNotNull(dialogTaskQueue2);
        // When this host can no longer show dialogs, leftover tasks go back through tryShowDialog
        // so a host can be started for them.
        if (dialogTaskQueue2.size() > 0) {
            DialogTaskQueue dialogTaskQueue3 = this.taskQueue;
            Intrinsics.checkNotNull(dialogTaskQueue3);
            dialogTaskQueue3.tryShowDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any failure during cleanup is caught and dropped, so onDestroy never throws.
        try {
            Result.Companion companion = Result.Companion;
            DialogTaskQueue dialogTaskQueue = this.taskQueue;
            Unit unit = null;
            if (dialogTaskQueue != null) {
                DialogActivityRecord dialogActivityRecord2 = dialogRecords.get(dialogTaskQueue);
                LDialogActivity activity = dialogActivityRecord2 == null ? null : dialogActivityRecord2.getActivity();
                GCLog.Companion.i("LDialogActivity", "destroy,@" + hashCode() + "," + Intrinsics.areEqual((Object) activity, (Object) this));
                // Only the recorded host resets the record; an older instance destroyed after a
                // newer one registered leaves the newer record untouched.
                if (Intrinsics.areEqual((Object) activity, (Object) this)) {
                    dialogRecords.put(dialogTaskQueue, new DialogActivityRecord((LDialogActivity) null, false));
                    // A task added while this host was finishing saw it as still creating and
                    // started no new host, so start one for it now.
                    if (dialogTaskQueue.size() > 0) {
                        dialogTaskQueue.tryShowDialog();
                    }
                }
                unit = Unit.INSTANCE;
            }
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            ResultKt.createFailure(th);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final ConcurrentHashMap<DialogTaskQueue, DialogActivityRecord> getDialogRecords() {
            return LDialogActivity.dialogRecords;
        }

        /**
         * Stores the queue in pendingQueues under its hash code, then starts LDialogActivity from
         * the given activity with the transition animation disabled. tryShowDialog marks the
         * record as creating right after this call.
         */
        public final void start(Activity activity, DialogTaskQueue dialogTaskQueue) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(dialogTaskQueue, "taskQueue");
            Intent intent = new Intent((Context) activity, LDialogActivity.class);
            int hashCode = dialogTaskQueue.hashCode();
            if (!LDialogActivity.pendingQueues.contains(hashCode)) {
                LDialogActivity.pendingQueues.put(hashCode, dialogTaskQueue);
            }
            intent.putExtra("TASK_QUEUE_KEY", hashCode);
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        }
    }
}

/*
 * Wraps the creation of one QueuedDialog so it can wait in a DialogTaskQueue until an
 * LDialogActivity host exists. A caller defines a subclass, then calls enqueue for the shared
 * queue or enqueueInNewQueue for a private one; adding the task posts a show attempt to the main
 * thread. The host later polls the task, calls setActivity and then buildDialog, which runs
 * createDialog followed by initBlock, and sets showing around the dialog's life. The queued flag
 * makes a second enqueue into the shared queue throw until buildDialog or cancel clears it.
 */
package com.hihonor.gamecenter.lcore.lib.dialog.queue;

import android.app.Activity;

import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public abstract class DialogTask<D extends QueuedDialog> {
    public static final Companion Companion = new Companion(null);
    /**
     * Set by the host before buildDialog; createDialog implementations can read it through
     * getActivity.
     */
    private Activity activity;
    private D dialog;
    /**
     * Runs after createDialog on every buildDialog; the no-argument constructor supplies a no-op.
     */
    private final Function0<Unit> initBlock;
    /**
     * Set only by enqueue after adding to the shared queue; enqueueInNewQueue leaves it unchanged.
     */
    private boolean queued;
    /**
     * Set by LDialogActivity around show and dismiss; cancel uses it to choose between dismissing
     * and dequeuing.
     */
    private boolean showing;
    /**
     * Queue the task was last added to; cancel removes the task from here.
     */
    private DialogTaskQueue taskQueue;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public DialogTask() {
        // Passing null with mask 1 selects the no-op DefaultInitBlock through the synthetic
        // constructor below.
        this(null, 1, null);
    }

    public DialogTask(Function0<Unit> initBlock) {
        Intrinsics.checkNotNullParameter(initBlock, "initBlock");
        this.initBlock = initBlock;
    }

    public final Activity getActivity() {
        return this.activity;
    }

    /**
     * Called once per buildDialog, after an activity is attached; the result is stored as the
     * dialog field.
     */
    public abstract D createDialog();

    /**
     * When bit 1 of defaultMask is set, initBlock was omitted and the no-op DefaultInitBlock is used
     * instead.
     */
    public DialogTask(Function0 initBlock, int defaultMask, DefaultConstructorMarker marker) {
        this((defaultMask & 1) != 0 ? (Function0) DefaultInitBlock.INSTANCE : initBlock);
    }

    static final class DefaultInitBlock extends Lambda implements Function0 {
        public static final DefaultInitBlock INSTANCE = new DefaultInitBlock();

        @Override
        public Object invoke() {
            runDefaultBlock();
            return Unit.INSTANCE;
        }

        DefaultInitBlock() {
            super(0);
        }

        public final void runDefaultBlock() {
        }
    }

    public final D getDialog() {
        return this.dialog;
    }

    public final void setActivity(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
    }

    /**
     * Requires setActivity first; without an activity it throws instead of creating a dialog.
     * initBlock runs after the dialog field is set, so it can reach the new dialog through
     * getDialog.
     */
    public final D buildDialog() {
        try {
            if (this.activity != null) {
                // The host has polled this task, so it is no longer waiting in a queue.
                this.queued = false;
                D newDialog = createDialog();
                this.dialog = newDialog;
                this.initBlock.invoke();
                return newDialog;
            }
            throw new Exception("DialogTask is not attached to activity");
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public final boolean isShowing() {
        return this.showing;
    }

    public final void setShowing(boolean showing) {
        this.showing = showing;
    }

    /**
     * For example, enqueue followed by another enqueue before the host polls throws. After
     * buildDialog or cancel clears queued, a further enqueue succeeds.
     */
    public final void enqueue() {
        try {
            if (this.queued) {
                throw new Exception("already added to task queue");
            }
            DialogTaskQueue.Companion companion = DialogTaskQueue.Companion;
            this.taskQueue = companion.getSharedQueue();
            DialogTaskQueue dialogTaskQueue = this.taskQueue;
            if (dialogTaskQueue != null) {
                dialogTaskQueue.addTask(this);
                this.queued = true;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public final void enqueueInNewQueue() {
        DialogTaskQueue dialogTaskQueue = new DialogTaskQueue();
        this.taskQueue = dialogTaskQueue;
        if (dialogTaskQueue != null) {
            dialogTaskQueue.addTask(this);
        }
    }

    /**
     * A showing task is dismissed, which through the callback the host set makes the host move on
     * to the next task. A waiting task is instead removed from its queue, and the result of the
     * removal is logged.
     */
    public final void cancel() {
        this.queued = false;
        if (this.showing) {
            D shownDialog = this.dialog;
            if (shownDialog != null) {
                shownDialog.dismiss();
            }
            this.dialog = null;
            return;
        }
        DialogTaskQueue dialogTaskQueue = this.taskQueue;
        // Stays null when the task was never enqueued, so the log then shows null instead of true
        // or false.
        Boolean removed = dialogTaskQueue == null ? null : Boolean.valueOf(dialogTaskQueue.remove(this));
        GCLog.Companion companion = GCLog.Companion;
        StringBuilder sb = new StringBuilder();
        sb.append("remove ");
        sb.append(this);
        sb.append(" from task queue,");
        sb.append(removed);
        companion.d("DialogTask", sb.toString());
    }

    @Override
    public String toString() {
        String dialogText;
        StringBuilder sb = new StringBuilder();
        D currentDialog = this.dialog;
        if (currentDialog != null) {
            dialogText = currentDialog.toString();
            sb.append(dialogText);
            sb.append(hashCode());
            return sb.toString();
        }
        dialogText = "null";
        sb.append(dialogText);
        sb.append(hashCode());
        return sb.toString();
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

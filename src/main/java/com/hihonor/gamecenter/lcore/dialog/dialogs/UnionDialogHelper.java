/*
 * A process-wide singleton, created lazily with synchronized initialisation, that queues a single
 * union dialog for a "logging in" message or a welcome message. Each show call cancels pending
 * timeouts, creates the dialog task if needed, enqueues it unless it is already showing, and posts
 * a delayed timeout message. On the main-thread handler that timeout clears the queue; a logging
 * timeout (what 200) also sets dismissed, which blocks later shows until showWelcome resets state.
 * A welcome timeout notifies the dismiss listener once, unless the dialog's done callback has
 * already marked it finished.
 */
package com.hihonor.gamecenter.lcore.dialog.dialogs;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.gcjointsdk.utils.ResourceLoaderKt;
import com.hihonor.gamecenter.lcore.lib.authorize.DoneCallback;
import com.hihonor.gamecenter.lcore.lib.authorize.ShowDismissListener;
import com.hihonor.gamecenter.lcore.lib.dialog.queue.DialogTask;

import java.util.Arrays;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

/**
 * union 弹窗管理类
 */
public final class UnionDialogHelper {
    public static final Companion COMPANION = new Companion(null);
    private final String tag = "UnionDialogHelper";
    /**
     * Starts true, so a timeout before any showWelcome never calls the listener.
     */
    private boolean logging = true;
    /**
     * 弹窗任务
     */
    private DialogTask<UnionDialog> dialogQueue;
    /**
     * 弹窗监听器
     */
    private ShowDismissListener listener;
    /**
     * Bound to the main looper, so timeout handling runs on the UI thread whichever thread posted
     * it.
     */
    private final Handler handler;
    /**
     * 为true时不再显示弹窗。
     */
    private boolean suppressed;
    /**
     * 正在登录弹窗是否已超时结束。为true时不再显示弹窗。
     */
    private boolean dismissed;
    /**
     * 欢迎弹窗是否已经完成。
     */
    private boolean finished;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final UnionDialogHelper getInstance() {
            return (UnionDialogHelper) getInstanceHolder().getValue();
        }
    }

    private UnionDialogHelper() {
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                GCLog.Companion.i(UnionDialogHelper.this.tag, "msg.what " + msg.what);
                // what 200 is the logging timeout; what 100, from showWelcome, only clears the
                // queue.
                if (msg.what == 200) {
                    UnionDialogHelper.this.dismissed = true;
                }
                // A null queue means onDone already cleared it or it was cleared before, so there
                // is nothing to time out.
                if (UnionDialogHelper.this.dialogQueue != null) {
                    UnionDialogHelper.this.clearDialogQueue();
                    // Only a welcome that times out before onDone runs reaches here; the listener
                    // is nulled so it is notified at most once.
                    if (!UnionDialogHelper.this.logging && !UnionDialogHelper.this.finished) {
                        ShowDismissListener dismissListener = UnionDialogHelper.this.listener;
                        if (dismissListener != null) {
                            dismissListener.onDismiss();
                        }
                        UnionDialogHelper.this.listener = null;
                    }
                }
            }
        };
    }

    /**
     * 显示 union 弹窗
     *
     * @param message         消息内容
     * @param isKeyMessageRed 传给弹窗的显示标记
     * @param unionCount      传给弹窗的账号信息
     * @param currentUserId   传给弹窗的账号信息
     * @param duration        发送消息前的延迟时间
     * @param timeoutWhat     消息标识
     */
    private final void showDialog(String message, boolean isKeyMessageRed, String unionCount, String currentUserId, int duration, int timeoutWhat) {
        if (!this.suppressed) {
            if (!this.dismissed) {
                // Drops every pending timeout, so each call restarts the countdown instead of
                // stacking timers.
                this.handler.removeCallbacksAndMessages(null);
                if (this.dialogQueue == null) {
                    // Passed to the creator as a Function0; when invoked, it binds the message and
                    // account data to whatever dialog the current task holds.
                    final class ShowDialogTask extends Lambda<Unit> implements Function0<Unit> {
                        @Override
                        public Unit invoke() {
                            show();
                            return Unit.INSTANCE;
                        }

                        ShowDialogTask() {
                            super(0);
                        }

                        public final void show() {
                            DialogTask task = UnionDialogHelper.this.dialogQueue;
                            if (task != null) {
                                UnionDialog dialog = (UnionDialog) task.getDialog();
                                if (dialog != null) {
                                    dialog.bindUserInfo(message, isKeyMessageRed, unionCount, currentUserId, new DoneCallback() {
                                        @Override
                                        public void onDone() {
                                            // Completion clears the task and sets finished, so a
                                            // later timeout skips both the queue clear and the
                                            // dismiss callback.
                                            UnionDialogHelper.this.dialogQueue = null;
                                            UnionDialogHelper.this.finished = true;
                                        }
                                    });
                                }
                            }
                        }
                    }
                    // The creator gets the listener held at this moment; a task already created
                    // keeps its earlier one.
                    this.dialogQueue = new UnionDialog.UnionDialogCreator(this.listener, new ShowDialogTask());
                }
                DialogTask task = this.dialogQueue;
                // A task that is already showing is not enqueued again; only its timeout is
                // restarted.
                if (task != null && !task.isShowing()) {
                    task.enqueue();
                }
                this.handler.sendEmptyMessageDelayed(timeoutWhat, duration);
            }
        }
    }

    /**
     * 显示正在登录弹窗
     */
    public final void showLogging() {
        this.logging = true;
        // Shows the logging text for up to 5000 ms, then message 200 ends it and blocks further
        // logging dialogs.
        showDialog(AppTraces.INSTANCE.getResources().getString(ResourceLoaderKt.getStringId(AppTraces.INSTANCE.getApplication(), "union_game_logging")), true, "", null, 5000, 200);
    }

    /**
     * 显示欢迎弹窗
     *
     * @param currentUserId 账号信息，为null时按空串处理
     * @param unionCount    账号信息
     * @param listener      弹窗消失监听
     */
    public final void showWelcome(String currentUserId, String unionCount, ShowDismissListener listener) {
        // Clears all flags, cancels any logging dialog and removes its timeout, so the welcome
        // always starts a fresh task.
        reset();
        this.handler.removeMessages(5000);
        this.logging = false;
        this.listener = listener;
        // The welcome resource is filled with an empty string, then formatted again with no
        // arguments.
        String welcomeText = AppTraces.INSTANCE.getResources().getString(ResourceLoaderKt.getStringId(AppTraces.INSTANCE.getApplication(), "union_welcome"), "");
        String message = String.format(welcomeText, Arrays.copyOf(new Object[0], 0));
        // Example: showWelcome(null, "3", l) shows the welcome with user id "", and l.onDismiss
        // runs 3000 ms later unless onDone fires first.
        showDialog(message, false, unionCount, currentUserId == null ? "" : currentUserId, 3000, 100);
    }

    /**
     * 重置所有状态
     */
    private final void reset() {
        this.handler.removeCallbacksAndMessages(null);
        this.dismissed = false;
        this.suppressed = false;
        clearDialogQueue();
        this.finished = false;
    }

    /**
     * Public, so callers can cancel the current dialog at any time; the handler does not notify
     * the listener when this is called directly.
     */
    public final void clearDialogQueue() {
        DialogTask<UnionDialog> dialogTask = this.dialogQueue;
        if (dialogTask != null) {
            dialogTask.cancel();
        }
        this.dialogQueue = null;
    }

    /**
     * SYNCHRONIZED mode runs the factory only once, even if several threads call getInstance
     * together.
     */
    private static final Lazy<UnionDialogHelper> instanceHolder = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, UnionDialogHelperFactory.INSTANCE);

    private static final Lazy<UnionDialogHelper> getInstanceHolder() {
        return instanceHolder;
    }

    public UnionDialogHelper(DefaultConstructorMarker marker) {
        this();
    }
}

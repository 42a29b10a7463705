/*
 * Shows a cancelable loading spinner over a transparent window and dismisses itself if it is still
 * open 20 seconds after show. LoadingDialogFactory lets a dialog queue build one for its task's
 * activity. show posts a timeout runnable and keeps it in timeoutTask, and dismiss cancels that
 * runnable and clears the field, so the field is non-null only between a show and the next
 * dismiss.
 */
package com.hihonor.gamecenter.lcore.dialog.dialogs;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.gcjointsdk.sdk.R;
import com.hihonor.gamecenter.gcjointsdk.utils.ResourceLoaderKt;
import com.hihonor.gamecenter.lcore.lib.dialog.queue.DialogTask;
import com.hihonor.gamecenter.lcore.lib.dialog.queue.QueuedDialog;
import com.hihonor.gamecenter.lcore.lib.utils.ThreadPoolManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LoadingDialog extends BaseDialog {
    private ProgressBar progressBar;
    /**
     * Holds the posted auto-dismiss runnable so that dismiss can pass the same object to
     * cancelMainThreadTask.
     */
    private Runnable timeoutTask;

    public static final class LoadingDialogFactory extends DialogTask {

        public LoadingDialogFactory() {
            super();
        }

        @Override
        public QueuedDialog createDialog() {
            return (QueuedDialog) newLoadingDialog();
        }

        public LoadingDialog newLoadingDialog() {
            Activity activity = getActivity();
            // Throws NullPointerException when the task has no activity, rather than building a
            // dialog on a null context.
            Intrinsics.checkNotNull(activity);
            return new LoadingDialog(activity);
        }
    }

    public LoadingDialog(Context context) {
        super(context);
        Window window = getWindow();
        if (window != null) {
            AppTraces appTraces = AppTraces.INSTANCE;
            window.setBackgroundDrawable(appTraces.getResources().getDrawable(R.color.transparent));
        }
        // The layout id is looked up by resource name at run time and inflated with no parent,
        // while the spinner inside it is found by a compiled id.
        View inflate = LayoutInflater.from(context).inflate(ResourceLoaderKt.getLayoutId(context, "gcjoint_sdk_dialog_loading_progress"), (ViewGroup) null);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        setRootView(inflate);
        // A back press cancels the dialog, and the platform's cancel goes through dismiss, so the
        // timeout is removed on that path too.
        setCancelable(true);
        this.progressBar = (ProgressBar) inflate.findViewById(R.id.loading_view);
    }

    public final void setTimeoutTask(Runnable runnable) {
        this.timeoutTask = runnable;
    }

    @Override
    public void show() {
        super.show();
        // Dismiss automatically if the dialog is still showing after the timeout.
        this.timeoutTask = () -> onTimeout(this);
        ThreadPoolManager threadPoolManager = ThreadPoolManager.INSTANCE;
        Runnable runnable = this.timeoutTask;
        Intrinsics.checkNotNull(runnable);
        // 20000 ms, so the spinner closes on its own 20 s after show.
        threadPoolManager.postToMainThreadDelayed(runnable, 20000);
    }

    private static final void onTimeout(LoadingDialog loadingDialog) {
        Intrinsics.checkNotNullParameter(loadingDialog, "this$0");
        // The null check makes a runnable that fires after dismiss has cleared the field do
        // nothing, and isShowing keeps it from dismissing a dialog that is already closed.
        if (loadingDialog.timeoutTask != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void dismiss() {
        Runnable runnable = this.timeoutTask;
        if (runnable != null) {
            ThreadPoolManager.INSTANCE.cancelMainThreadTask(runnable);
            // Clearing the field after cancelling means a second dismiss skips the cancel call.
            setTimeoutTask((Runnable) null);
        }
        super.dismiss();
    }

}

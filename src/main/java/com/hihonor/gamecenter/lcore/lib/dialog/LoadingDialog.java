/*
 * Shows a cancelable loading spinner that closes itself 20 seconds after each show unless it is
 * dismissed first. show schedules a timeout runnable on the main thread, and dismiss cancels and
 * clears it, so a non-null field means a timeout is still pending.
 */
package com.hihonor.gamecenter.lcore.lib.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.gcjointsdk.sdk.R;
import com.hihonor.gamecenter.gcjointsdk.utils.ResourceLoaderKt;
import com.hihonor.gamecenter.lcore.lib.utils.ThreadPoolManager;

import kotlin.jvm.internal.Intrinsics;

public final class LoadingDialog extends CenteredDialog {
    private ProgressBar progressBar;
    private Runnable timeoutTask;

    public LoadingDialog(Context context) {
        super(context);


        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(AppTraces.INSTANCE.getResources().getDrawable(R.color.transparent));
        }

        View rootView =
                LayoutInflater.from(context).inflate(ResourceLoaderKt
                        .getLayoutId(context, "gcjoint_sdk_dialog_loading_progress"), null);
        Intrinsics.checkNotNullExpressionValue(rootView, "view");
        setRootView(rootView);
        setCancelable(true);
        progressBar = rootView.findViewById(R.id.loading_view);

    }


    public final void setTimeoutTask(Runnable timeoutTask) {
        this.timeoutTask = timeoutTask;
    }

    @Override
    public void show() {
        super.show();
        // Replaces any runnable set earlier with a fresh one; 20000 ms is 20 s. Because the
        // runnable checks the field, a run after dismiss has cleared it does nothing.
        setTimeoutTask(() ->{
            if (timeoutTask != null && isShowing()) {
                dismiss();
            }
        });
        ThreadPoolManager threadPoolManager = ThreadPoolManager.INSTANCE;
        Runnable task = timeoutTask;
        Intrinsics.checkNotNull(task);
        threadPoolManager.postToMainThreadDelayed(task, 20000L);
    }


    @Override
    public void dismiss() {
        // This also runs when the timeout itself fires, clearing the field; cancelling at that
        // point only removes a copy that is still queued.
        if (timeoutTask != null) {
            ThreadPoolManager threadPoolManager = ThreadPoolManager.INSTANCE;
            Runnable task = timeoutTask;
            Intrinsics.checkNotNull(task);
            threadPoolManager.cancelMainThreadTask(task);
            setTimeoutTask(null);
        }

        super.dismiss();
    }
}

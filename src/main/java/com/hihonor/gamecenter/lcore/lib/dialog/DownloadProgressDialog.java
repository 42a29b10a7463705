/*
 * Builds a progress dialog entirely in its constructor: a transparent window background, an
 * inflated layout and the view references. The constructor flags choose whether an install title
 * appears and whether the cancel text is clickable or only reserves space. Callers then chain
 * setMessage and setProgress to update the text and bar, and register a click listener. They close
 * the dialog with dismissDelayed, which posts to the main thread and runs an optional callback
 * before dismissing.
 */
package com.hihonor.gamecenter.lcore.lib.dialog;

import android.content.Context;
import android.os.CancellationSignal;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hihonor.gamecenter.constraintlayout.widget.ConstraintLayout;
import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.gcjointsdk.sdk.R;
import com.hihonor.gamecenter.gcjointsdk.utils.ResourceLoaderKt;
import com.hihonor.gamecenter.lcore.lib.utils.ThreadPoolManager;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

public final class DownloadProgressDialog extends CenteredDialog{
    private TextView messageView;
    private TextView progressView;
    private Button cancelButton;
    private ProgressBar progressBar;

    private View.OnClickListener clickListener;

    private ConstraintLayout titleLayout;

    /**
     * isInstalling shows the title layout with the install string. hideCancel makes the cancel
     * text INVISIBLE, which keeps its space in the layout, instead of wiring a click handler.
     */
    public DownloadProgressDialog(Context context, boolean hideCancel, boolean isInstalling) {
        super(context);
        Window window = this.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(AppTraces.INSTANCE.getResources().getDrawable(R.color.transparent));
        }
        
        View rootView =
                LayoutInflater.from(context).inflate(ResourceLoaderKt
                        .getLayoutId(AppTraces.INSTANCE.getApplication(), "gcjoint_sdk_dialog_download_progress"), null);
        Intrinsics.checkNotNullExpressionValue(rootView, "view");
        setRootView(rootView);
        // The back key does not close this dialog.
        setCancelable(false);
        titleLayout = rootView.findViewById(R.id.layout_title);
        messageView = rootView.findViewById(R.id.tv_message);
        progressView = rootView.findViewById(R.id.tv_progress);
        cancelButton = rootView.findViewById(R.id.tv_cancel);
        progressBar = rootView.findViewById(R.id.progress_bar);
        // The title, summary and cancel views are checked non-null and cast, and the summary is
        // hidden in every case.
        final View titleChild = rootView.findViewById(R.id.hwdialogpattern_title);
        Intrinsics.checkNotNullExpressionValue(titleChild, "view.findViewById(R.id.hwdialogpattern_title)");
        final TextView titleView = (TextView) titleChild;
        final View summaryChild = rootView.findViewById(R.id.hwdialogpattern_summary);
        Intrinsics.checkNotNullExpressionValue(summaryChild, "view.findViewById(R.id.hwdialogpattern_summary)");
        ((TextView) summaryChild).setVisibility(View.GONE);
        final View cancelChild = rootView.findViewById(R.id.tv_cancel);
        Intrinsics.checkNotNullExpressionValue(cancelChild, "view.findViewById(R.id.tv_cancel)");
        final TextView cancelTextView = (TextView) cancelChild;
        if (isInstalling) {
            if (titleLayout != null) {
                titleLayout.setVisibility(View.VISIBLE);
            }
            titleView.setText(
                    ResourceLoaderKt.getStringId(AppTraces.INSTANCE.getApplication(), "service_apk_install"));
        } else {
            if (titleLayout != null) {
                titleLayout.setVisibility(View.GONE);
            }

        }
        if (hideCancel) {
            cancelTextView.setVisibility(View.INVISIBLE);
        } else {
            cancelTextView.setVisibility(View.VISIBLE);
            // The listener field is read at click time, so setClickListener can come after
            // construction. With no listener set, the click does nothing.
            cancelTextView.setOnClickListener((v) -> notifyClickListener(this, rootView, v));
        }
    }

    /**
     * Passes the dialog's root view to the listener, not the view that was clicked.
     */
    private static final void notifyClickListener(DownloadProgressDialog dialog, View rootView, View clickedView) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        if (dialog.clickListener != null) {
            dialog.clickListener.onClick(rootView);
        }

    }

    /**
     * resId goes directly to Resources.getText, so it must be a compiled resource id, unlike the
     * by-name lookups used elsewhere in this class.
     */
    public final DownloadProgressDialog setMessage(int resId) {
        if (messageView != null) {
            messageView.setText(AppTraces.INSTANCE.getResources().getText(resId));
        }

        return this;
    }

    /**
     * The template is fetched by the resource name "progress" and formatted with the integer as
     * its single argument. The same value goes to the bar, which measures it against its own max.
     */
    public final DownloadProgressDialog setProgress(int progress) {
        if (progressView != null) {
            StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
            String template = AppTraces.INSTANCE.getResources()
                    .getString(ResourceLoaderKt.getStringId(AppTraces.INSTANCE.getApplication(), "progress"));
            Intrinsics.checkNotNullExpressionValue(template, "AppTraces.resources.getS\u2026.application,\"progress\"))");
            String progressText = String.format(template, Arrays.copyOf(new Object[]{progress}, 1));
            Intrinsics.checkNotNullExpressionValue(progressText, "format(format, *args)");
            progressView.setText(progressText);
        }

        if (progressBar != null) {
            progressBar.setProgress(progress);
        }

        return this;
    }

    public final void setClickListener(View.OnClickListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        clickListener = listener;
    }

    public final void dismissDelayed(long delayed) {
        dismissDelayed(delayed, null);
    }

    /**
     * Posts to the main thread after the given number of milliseconds. The callback, if given,
     * runs before dismiss.
     */
    public final void dismissDelayed(long delayed, CancellationSignal.OnCancelListener onCancelListener) {
        ThreadPoolManager.INSTANCE.postToMainThreadDelayed(() ->{
            invokeCancelAndDismiss(onCancelListener, this);
        }, delayed);
    }

    private static final void invokeCancelAndDismiss(CancellationSignal.OnCancelListener onCancelListener,
            DownloadProgressDialog dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        // A null listener skips straight to dismiss.
        if (onCancelListener != null) {
            onCancelListener.onCancel();
        }

        dialog.dismiss();
    }


}

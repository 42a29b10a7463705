/*
 * Shows a non-cancellable real-name notice with two buttons and reports each step to EventTracker.
 * A DialogTask subclass carries the ConfirmCallback into the dialog when the queue creates it.
 * onCreate builds the layout and reports the display. Close reports "1", dismisses and calls
 * onCancel; back reports "2", dismisses and calls onConfirm.
 */
package com.hihonor.gamecenter.lcore.dialog.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.gcjointsdk.sdk.R;
import com.hihonor.gamecenter.gcjointsdk.utils.ResourceLoaderKt;
import com.hihonor.gamecenter.lcore.lib.analytics.EventTracker;
import com.hihonor.gamecenter.lcore.lib.authorize.ConfirmCallback;
import com.hihonor.gamecenter.lcore.lib.dialog.queue.DialogTask;

public final class RealNameNotifyDialog extends BaseDialog {
    private TextView closeButton;
    /**
     * May be null; the handlers still dismiss and then skip the callback.
     */
    private ConfirmCallback callback;
    private TextView backButton;
    private Context hostContext;

    public static final class RealNameNotifyQueueItem extends DialogTask {
        private final ConfirmCallback callback;

        public RealNameNotifyQueueItem(ConfirmCallback confirmCallback) {
            this.callback = confirmCallback;
        }

        @Override
        public RealNameNotifyDialog createDialog() {
            Activity activity = getActivity();
            return new RealNameNotifyDialog(activity, this.callback);
        }
    }

    public RealNameNotifyDialog(Context context, ConfirmCallback confirmCallback) {
        super(context);
        this.callback = confirmCallback;
        this.hostContext = context;
    }

    /**
     * The view and listeners are set up here rather than in the constructor, so both button fields
     * stay null until the dialog is first created.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(AppTraces.INSTANCE.getResources().getDrawable(R.color.transparent));
        }
        Window window2 = getWindow();
        if (window2 != null) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height fitted to the
            // content.
            window2.setLayout(-1, -2);
        }
        View rootView = LayoutInflater.from(getContext()).inflate(ResourceLoaderKt.getLayoutId(getContext(), "gcjoint_sdk_dialog_realname_notifi"), null);
        setRootView(rootView);
        setCancelable(false);
        // Neither back nor an outside tap closes it, so one of the two buttons has to be used.
        setCanceledOnTouchOutside(false);
        this.closeButton = (TextView) rootView.findViewById(R.id.btn_close);
        this.backButton = (TextView) rootView.findViewById(R.id.btn_back_real_name);
        // A listener is attached only when its id resolves, so a layout without that button simply
        // leaves it unwired.
        TextView closeView = this.closeButton;
        if (closeView != null) {
            closeView.setOnClickListener(view -> onCloseClicked(this, view));
        }
        TextView backView = this.backButton;
        if (backView != null) {
            backView.setOnClickListener(view -> onBackClicked(this, view));
        }
        EventTracker.instance.reportUnionIdDialog();
    }

    /**
     * Dismisses first, so onCancel runs with the dialog already closing.
     */
    private static void onCloseClicked(RealNameNotifyDialog realNameNotifyDialog, View view) {
        EventTracker.instance.reportUnionIdDialogClick("1");
        realNameNotifyDialog.dismiss();
        ConfirmCallback confirmCallback = realNameNotifyDialog.callback;
        if (confirmCallback != null) {
            confirmCallback.onCancel();
        }
    }

    /**
     * Same order as close, but it routes to onConfirm, and "2" marks this tap in the report.
     */
    private static void onBackClicked(RealNameNotifyDialog realNameNotifyDialog, View view) {
        EventTracker.instance.reportUnionIdDialogClick("2");
        realNameNotifyDialog.dismiss();
        ConfirmCallback confirmCallback = realNameNotifyDialog.callback;
        if (confirmCallback != null) {
            confirmCallback.onConfirm();
        }
    }
}

/*
 * Shows a full-width warning dialog that cannot be cancelled and offers two choices, cancel and
 * quit. Each choice reports its click code to the event tracker, dismisses the dialog and calls
 * the ConfirmCallback: cancel maps to onCancel and quit maps to onConfirm. The nested factory lets
 * the dialog queue build the dialog for its current activity.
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
import com.hihonor.gamecenter.lcore.lib.dialog.queue.QueuedDialog;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 登录异常弹窗
 */
public final class LoginAbnormalDialog extends BaseDialog {
    private TextView quitButton;
    private TextView cancelButton;
    private ConfirmCallback listener;
    private Context context;

    /**
     * Unlike the account dialog, the constructor leaves cancellation alone; onCreate turns it off.
     */
    public LoginAbnormalDialog(Context context, ConfirmCallback callback) {
        super(context);
        this.listener = callback;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the inflated layout draw its own shape without
            // the default dialog frame.
            window.setBackgroundDrawable(AppTraces.INSTANCE.getResources().getDrawable(R.color.transparent));
        }
        Window window2 = getWindow();
        if (window2 != null) {
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            window2.setLayout(-1, -2);
        }
        View view = LayoutInflater.from(getContext()).inflate(ResourceLoaderKt.getLayoutId(getContext(), "gcjoint_sdk_dialog_login_abnor"), null);
        setRootView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Views are searched in the inflated root directly; either missing button is skipped by
        // the null checks below.
        this.cancelButton = (TextView) view.findViewById(R.id.btn_cancel);
        this.quitButton = (TextView) view.findViewById(R.id.btn_quit);
        TextView cancelView = this.cancelButton;
        if (cancelView != null) {
            final LoginAbnormalDialog dialog = this;
            cancelView.setOnClickListener(clickedView -> onCancelClick(dialog, clickedView));
        }
        TextView quitView = this.quitButton;
        if (quitView != null) {
            final LoginAbnormalDialog dialog = this;
            quitView.setOnClickListener(clickedView -> onQuitClick(dialog, clickedView));
        }
        // Reported on every onCreate of this dialog.
        EventTracker.instance.reportUnionIdBind();
    }

    /**
     * Cancel reports click code "1", then dismisses and calls onCancel.
     */
    private static final void onCancelClick(LoginAbnormalDialog loginAbnormalDialog, View view) {
        EventTracker.instance.reportUnionIdBindClick("1");
        loginAbnormalDialog.dismiss();
        ConfirmCallback confirmCallback = loginAbnormalDialog.listener;
        if (confirmCallback != null) {
            confirmCallback.onCancel();
        }
    }

    /**
     * Quit reports click code "2" and is passed on as onConfirm, so callers treat onConfirm as the
     * quit choice.
     */
    private static final void onQuitClick(LoginAbnormalDialog loginAbnormalDialog, View view) {
        EventTracker.instance.reportUnionIdBindClick("2");
        loginAbnormalDialog.dismiss();
        ConfirmCallback confirmCallback = loginAbnormalDialog.listener;
        if (confirmCallback != null) {
            confirmCallback.onConfirm();
        }
    }

    /**
     * 弹窗工厂
     */
    public static final class LoginAbnormalDialogFactory extends DialogTask {
        private final ConfirmCallback listener;

        public LoginAbnormalDialogFactory(ConfirmCallback confirmCallback) {
            super();
            this.listener = confirmCallback;
        }

        @Override
        public QueuedDialog createDialog() {
            return newDialog();
        }

        public LoginAbnormalDialog newDialog() {
            Activity activity = getActivity();
            // Throws NullPointerException if the task has no activity.
            Intrinsics.checkNotNull(activity);
            return new LoginAbnormalDialog(activity, this.listener);
        }
    }
}

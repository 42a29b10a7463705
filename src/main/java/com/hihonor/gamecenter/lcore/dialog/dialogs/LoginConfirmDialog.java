/*
 * Asks the user whether to continue logging in or quit, in a full-width dialog that back and
 * outside touches cannot close, so one of its two buttons decides. LoginConfirmDialogFactory
 * carries a ConfirmCallback into each dialog it builds for its task's activity. The views are
 * built in onCreate, which the platform runs when the dialog is first shown, not in the
 * constructor. Each button dismisses the dialog before reporting: quit calls onCancel and continue
 * calls onConfirm.
 */
package com.hihonor.gamecenter.lcore.dialog.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.gcjointsdk.sdk.R;
import com.hihonor.gamecenter.gcjointsdk.utils.ResourceLoaderKt;
import com.hihonor.gamecenter.lcore.lib.authorize.ConfirmCallback;
import com.hihonor.gamecenter.lcore.lib.dialog.queue.DialogTask;
import com.hihonor.gamecenter.lcore.lib.dialog.queue.QueuedDialog;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LoginConfirmDialog extends BaseDialog {
    /**
     * May be null, and then both click handlers only dismiss the dialog.
     */
    private ConfirmCallback callback;
    private TextView continueLoginButton;
    private Context context;
    private TextView quitButton;

    public static final class LoginConfirmDialogFactory extends DialogTask {
        /**
         * The same callback is handed to every dialog this factory creates.
         */
        private final ConfirmCallback callback;

        public LoginConfirmDialogFactory(ConfirmCallback confirmCallback) {
            super();
            this.callback = confirmCallback;
        }

        @Override
        public QueuedDialog createDialog() {
            return (QueuedDialog) newLoginDialog();
        }

        public LoginConfirmDialog newLoginDialog() {
            Activity activity = getActivity();
            // Throws NullPointerException if the task has no activity.
            Intrinsics.checkNotNull(activity);
            return new LoginConfirmDialog(activity, this.callback);
        }
    }

    public LoginConfirmDialog(Context context, ConfirmCallback confirmCallback) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        this.callback = confirmCallback;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(AppTraces.INSTANCE.getResources().getDrawable(R.color.transparent));
        }
        Window window2 = getWindow();
        if (window2 != null) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the full screen width, and only as tall
            // as the content.
            window2.setLayout(-1, -2);
        }
        // The layout id is resolved by resource name at run time; the two buttons inside it are
        // found by compiled ids.
        View inflate = LayoutInflater.from(getContext()).inflate(ResourceLoaderKt.getLayoutId(getContext(), "gcjoint_sdk_dialog_login_confi"), (ViewGroup) null);
        Intrinsics.checkNotNullExpressionValue(inflate, "from(context).inflate(ge…alog_login_confi\"), null)");
        setRootView(inflate);
        setCanceledOnTouchOutside(false);
        // With both flags off, the buttons are the only way for the user to leave, and each one
        // reports a result to the callback.
        setCancelable(false);
        this.quitButton = (TextView) inflate.findViewById(R.id.btn_quit_game);
        this.continueLoginButton = (TextView) inflate.findViewById(R.id.btn_continue_login);
        TextView textView = this.quitButton;
        // The null checks mean a layout without either button id does not crash; that button
        // simply gets no listener.
        if (textView != null) {
            textView.setOnClickListener(view -> onQuitClicked(this, view));
        }
        TextView textView2 = this.continueLoginButton;
        if (textView2 != null) {
            textView2.setOnClickListener(view -> onContinueClicked(this, view));
        }
    }

    private static final void onQuitClicked(LoginConfirmDialog loginConfirmDialog, View view) {
        Intrinsics.checkNotNullParameter(loginConfirmDialog, "this$0");
        // dismiss runs before the callback, so the dialog is already closing when onCancel is
        // reported.
        loginConfirmDialog.dismiss();
        ConfirmCallback confirmCallback = loginConfirmDialog.callback;
        if (confirmCallback != null) {
            confirmCallback.onCancel();
        }
    }

    private static final void onContinueClicked(LoginConfirmDialog loginConfirmDialog, View view) {
        Intrinsics.checkNotNullParameter(loginConfirmDialog, "this$0");
        // Same order as quit: dismiss first, then onConfirm, if a callback was supplied.
        loginConfirmDialog.dismiss();
        ConfirmCallback confirmCallback = loginConfirmDialog.callback;
        if (confirmCallback != null) {
            confirmCallback.onConfirm();
        }
    }
}

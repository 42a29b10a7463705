package com.hihonor.gamecenter.lcore.dialog.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.gcjointsdk.sdk.R;
import com.hihonor.gamecenter.gcjointsdk.utils.ResourceLoaderKt;
import com.hihonor.gamecenter.lcore.account.listener.LoginListener;
import com.hihonor.gamecenter.lcore.lib.dialog.queue.DialogTask;
import com.hihonor.gamecenter.lcore.lib.utils.ThreadPoolManager;

/**
 * Real-name form: the player enters a name and an ID number and submits them through the
 * listener; the server's answer comes back through setContent. Leaving with cancel reports
 * onComplete, so the caller can tell the player that real-name verification is still required.
 */
public final class SubmitDialog extends BaseDialog {
    /**
     * The answer setContent receives when the verification passed.
     */
    private static final String SUCCESS = "success";
    private final LoginListener listener;
    private EditText nameInput;
    private EditText idNumberInput;
    private TextView messageView;
    private Button submitButton;

    /**
     * Queue entry that builds the form on the task's activity.
     */
    public static final class SubmitDialogFactory extends DialogTask<SubmitDialog> {
        private final LoginListener listener;

        public SubmitDialogFactory(LoginListener loginListener) {
            this.listener = loginListener;
        }

        @Override
        public SubmitDialog createDialog() {
            Activity activity = getActivity();
            return new SubmitDialog(activity, this.listener);
        }
    }

    public SubmitDialog(Context context, LoginListener loginListener) {
        super(context);
        this.listener = loginListener;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(AppTraces.INSTANCE.getResources().getDrawable(R.color.transparent));
            window.setLayout(-1, -2);
        }
        View view = LayoutInflater.from(getContext()).inflate(ResourceLoaderKt.getLayoutId(getContext(), "gcjoint_sdk_dialog_real_name"), (ViewGroup) null);
        setRootView(view);
        // Only the cancel button leaves the form, so onComplete is always reported.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.nameInput = (EditText) view.findViewById(R.id.tv_name);
        this.idNumberInput = (EditText) view.findViewById(R.id.tv_identity_card);
        this.messageView = (TextView) view.findViewById(R.id.tv_message);
        this.submitButton = (Button) view.findViewById(R.id.btn_submit);
        this.messageView.setVisibility(View.GONE);
        this.submitButton.setOnClickListener(v -> submit());
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            dismiss();
            this.listener.onComplete();
        });
    }

    /**
     * Sends the name and the ID number. An empty field is passed as null, which the listener
     * does not send; the button stays disabled until the request has been answered.
     */
    private void submit() {
        String name = textOf(this.nameInput);
        String idNumber = textOf(this.idNumberInput);
        this.messageView.setVisibility(View.GONE);
        if (name != null && idNumber != null) {
            this.submitButton.setEnabled(false);
        }
        this.listener.requestLogin(name, idNumber,
                answered -> ThreadPoolManager.runOnMainThread(() -> this.submitButton.setEnabled(true)));
    }

    private static String textOf(EditText input) {
        String text = input.getText().toString().trim();
        return TextUtils.isEmpty(text) ? null : text;
    }

    /**
     * Shows the server's answer: "success" closes the form, any other text is shown as the
     * reason the verification failed.
     */
    public void setContent(String content) {
        ThreadPoolManager.runOnMainThread(() -> {
            if (SUCCESS.equals(content)) {
                dismiss();
                return;
            }
            if (this.messageView != null) {
                this.messageView.setText(content);
                this.messageView.setVisibility(View.VISIBLE);
            }
        });
    }
}

/*
 * Shows a confirmation dialog that cannot be cancelled and displays the currently stored account:
 * the title is filled with the stored account, the avatar comes from the stored head picture URL,
 * and the nickname from the stored display name. Each button first sends its own click code to the
 * event tracker, then dismisses the dialog, then forwards the choice to the ConfirmCallback. The
 * nested factory is a DialogTask, so the dialog queue builds the dialog on demand for the task's
 * current activity.
 */
package com.hihonor.gamecenter.lcore.dialog.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.gcjointsdk.sdk.R;
import com.hihonor.gamecenter.gcjointsdk.utils.ResourceLoaderKt;
import com.hihonor.gamecenter.lcore.lib.analytics.EventTracker;
import com.hihonor.gamecenter.lcore.lib.authorize.ConfirmCallback;
import com.hihonor.gamecenter.lcore.lib.dialog.queue.DialogTask;
import com.hihonor.gamecenter.lcore.lib.dialog.queue.QueuedDialog;
import com.hihonor.gamecenter.lcore.lib.image.ImageLoader;
import com.hihonor.gamecenter.lcore.lib.layout.RadiusImageView;
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore;

import java.util.Arrays;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 切换账号弹框
 */
public final class ChangeAccountDialog extends BaseDialog {
    /**
     * View references stay null until onCreate looks them up; the click handlers read only
     * listener.
     */
    private Button cancelButton;
    private Button confirmButton;
    private RadiusImageView userIcon;
    private TextView nicknameView;
    /**
     * May be null; both click handlers then only report the click and dismiss.
     */
    private ConfirmCallback listener;
    private TextView titleView;
    private Context context;

    /**
     * Back, outside taps and the onCreate flags all keep the dialog open, so the only way to close
     * it is one of its two buttons.
     */
    public ChangeAccountDialog(Context context, ConfirmCallback listener) {
        super(context);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is found by resource name at runtime, not through the generated R class.
        View view = LayoutInflater.from(getContext()).inflate(ResourceLoaderKt.getLayoutId(getContext(), "gcjoint_sdk_dialog_change_account"), null);
        setRootView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.titleView = (TextView) findViewById(R.id.title_dialog);
        this.userIcon = (RadiusImageView) findViewById(R.id.user_icon);
        this.nicknameView = (TextView) findViewById(R.id.user_nickname);
        this.cancelButton = (Button) findViewById(R.id.cancel);
        this.confirmButton = (Button) findViewById(R.id.confirm);
        TextView textView = this.titleView;
        // Kotlin's checkNotNull throws NullPointerException if the layout has no title_dialog
        // view, so onCreate fails instead of skipping the title.
        Intrinsics.checkNotNull(textView);
        // The resource string is filled with the stored account as its format argument.
        String string = AppTraces.INSTANCE.getResources().getString(ResourceLoaderKt.getStringId(AppTraces.INSTANCE.getApplication(), "gcjoint_sdk_current_account"), GcPreferenceStore.INSTANCE.getUserAccount2());
        // Formatting again with an empty argument array returns the already filled text; only
        // escape sequences such as %% are still processed.
        String format = String.format(string, Arrays.copyOf(new Object[0], 0));
        textView.setText(format);
        RadiusImageView radiusImageView = this.userIcon;
        if (radiusImageView != null) {
            // The placeholder shows while loading, and the same local icon replaces a failed or
            // unloadable URL.
            ImageLoader.with(radiusImageView.getContext()).load(GcPreferenceStore.INSTANCE.getHeadPictureUrl()).placeholder(R.drawable.gcjoint_sdk_user_local_icon).error(R.drawable.gcjoint_sdk_user_local_icon).into((ImageView) radiusImageView);
        }
        TextView textView2 = this.nicknameView;
        Intrinsics.checkNotNull(textView2);
        textView2.setText(GcPreferenceStore.INSTANCE.getDisplayName2());
        Button button = this.cancelButton;
        if (button != null) {
            final ChangeAccountDialog changeAccountDialog = this;
            button.setOnClickListener(view1 -> onCancelClick(changeAccountDialog, view1));
        }
        Button button2 = this.confirmButton;
        if (button2 != null) {
            final ChangeAccountDialog changeAccountDialog2 = this;
            button2.setOnClickListener(view1 -> onConfirmClick(changeAccountDialog2, view1));
        }
        // Reported on every onCreate, meaning each time this dialog instance is built for display.
        EventTracker.instance.reportUnionIdConfirm();
    }

    /**
     * Cancel reports click code "2", and dismiss is requested before onCancel runs.
     */
    private static final void onCancelClick(ChangeAccountDialog changeAccountDialog, View view) {
        EventTracker.instance.reportUnionIdClick("2");
        changeAccountDialog.dismiss();
        ConfirmCallback confirmCallback = changeAccountDialog.listener;
        if (confirmCallback != null) {
            confirmCallback.onCancel();
        }
    }

    /**
     * Confirm reports click code "1", then dismisses and calls onConfirm.
     */
    private static final void onConfirmClick(ChangeAccountDialog changeAccountDialog, View view) {
        EventTracker.instance.reportUnionIdClick("1");
        changeAccountDialog.dismiss();
        ConfirmCallback confirmCallback = changeAccountDialog.listener;
        if (confirmCallback != null) {
            confirmCallback.onConfirm();
        }
    }

    /**
     * 弹窗工厂
     */
    public static final class ChangeAccountDialogFactory extends DialogTask {
        private final ConfirmCallback listener;

        public ChangeAccountDialogFactory(ConfirmCallback confirmCallback) {
            super();
            this.listener = confirmCallback;
        }

        @Override
        public QueuedDialog createDialog() {
            // The cast is a widening conversion: ChangeAccountDialog reaches QueuedDialog through
            // BaseDialog.
            return (QueuedDialog) newDialog();
        }

        public ChangeAccountDialog newDialog() {
            Activity activity = getActivity();
            // Throws NullPointerException when the task has no activity, so the dialog is never
            // built with a null context.
            Intrinsics.checkNotNull(activity);
            return new ChangeAccountDialog((Context) activity, this.listener);
        }
    }
}

/*
 * Shows a non-cancellable permission explanation dialog whose whole view is built in the
 * constructor from plugin resources. A DialogTask subclass lets a dialog queue create it for the
 * task's activity. The got-it button waits for a visible activity, opens the DialogHelper dialog
 * with its stored cancelable flag and listener, and dismisses this one.
 */
package com.hihonor.gamecenter.lcore.dialog.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.gcjointsdk.framework.PluginManager;
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.gcjointsdk.utils.ResourceLoaderKt;
import com.hihonor.gamecenter.lcore.dialog.helper.DialogHelper;
import com.hihonor.gamecenter.lcore.lib.LJointOperationService;
import com.hihonor.gamecenter.lcore.lib.dialog.queue.DialogTask;

import kotlin.Unit;
import android.view.LayoutInflater;

public final class PermissionDescDialog extends BaseDialog {
    private TextView descView;
    private TextView gotItView;
    private TextView titleView;

    /**
     * Queue entry that builds the dialog for the activity the task holds when createDialog runs.
     */
    public static final class PermissionDescDialogQueueItem extends DialogTask {
        @Override
        public PermissionDescDialog createDialog() {
            Activity activity = getActivity();
            return new PermissionDescDialog(activity);
        }
    }

    public PermissionDescDialog(Context context) {
        super(context);
        // The plugin resource package is loaded before the layout and string lookups that follow.
        PluginManager.INSTANCE.loadResource(context, "hihonor_gcjointsdk.img");
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(AppTraces.INSTANCE.getResources().getDrawable(com.hihonor.gamecenter.gcjointsdk.sdk.R.color.transparent));
        }
        View inflate = LayoutInflater.from(context).inflate(ResourceLoaderKt.getLayoutId(context, "gcjoint_sdk_dialog_permission_desc"), null);
        setRootView(inflate);
        // Back presses don't close it; in this code only the got-it handler dismisses it.
        setCancelable(false);
        View findViewById = inflate.findViewById(com.hihonor.gamecenter.gcjointsdk.sdk.R.id.permission_desc);
        this.descView = (TextView) findViewById;
        View findViewById2 = inflate.findViewById(com.hihonor.gamecenter.gcjointsdk.sdk.R.id.got_it);
        this.gotItView = (TextView) findViewById2;
        View findViewById3 = inflate.findViewById(com.hihonor.gamecenter.gcjointsdk.sdk.R.id.desc_title);
        this.titleView = (TextView) findViewById3;
        // The content string serves as a format pattern with the literal "6" as its one argument,
        // and the result is then parsed as HTML.
        Spanned fromHtml = Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(String.format(AppTraces.INSTANCE.getResources().getText(ResourceLoaderKt.getStringId((Context) AppTraces.INSTANCE.getApplication(), "china_ams_permission_dialog_content")).toString(), "6"), 0) : Html.fromHtml(String.format(AppTraces.INSTANCE.getResources().getText(ResourceLoaderKt.getStringId((Context) AppTraces.INSTANCE.getApplication(), "china_ams_permission_dialog_content")).toString(), "6"));
        this.descView.setText(fromHtml);
        // getText returns a CharSequence that is cast to String, so these resources are expected
        // to be unstyled.
        this.gotItView.setText((String) AppTraces.INSTANCE.getResources().getText(ResourceLoaderKt.getStringId((Context) AppTraces.INSTANCE.getApplication(), "got_it")));
        this.titleView.setText((String) AppTraces.INSTANCE.getResources().getText(ResourceLoaderKt.getStringId((Context) AppTraces.INSTANCE.getApplication(), "china_ams_permission_dialog_title")));
        this.descView.setVisibility(0);
        this.titleView.setVisibility(0);
        this.gotItView.setVisibility(0);
        GCLog.Companion.i("LPermissionDescDialog");
        this.gotItView.setOnClickListener(view -> onGotItClicked(this, view));
    }

    /**
     * Shows the DialogHelper dialog with an empty title and message before dismissing this one.
     */
    private static void onGotItClicked(PermissionDescDialog permissionDescDialog, View view) {
        LJointOperationService.INSTANCE.runOnVisible(activity -> {
            DialogHelper.INSTANCE.showDialog("", "", activity, DialogHelper.INSTANCE.isCancelable(), DialogHelper.INSTANCE.getListener());
            permissionDescDialog.dismiss();
            return Unit.INSTANCE;
        });
    }
}

/*
 * Shows a non-cancelable update prompt for an app, filling version, formatted APK size and
 * update-description lines from an AppInfoBtoBean when the dialog is created. A force-update flag
 * hides the cancel button and moves the layout guideline; otherwise both buttons show. Each button
 * dismisses the dialog and then reports through the DialogStateListener: cancel via onHide,
 * confirm via onShow. The nested factory plugs into the dialog queue, where createDialog builds
 * the dialog on the task's activity with the stored bean and listener.
 */
package com.hihonor.gamecenter.lcore.lib.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hihonor.gamecenter.constraintlayout.widget.Guideline;
import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.gcjointsdk.sdk.R;
import com.hihonor.gamecenter.gcjointsdk.utils.ResourceLoaderKt;
import com.hihonor.gamecenter.lcore.lib.bean.AppInfoBtoBean;
import com.hihonor.gamecenter.lcore.lib.dialog.queue.DialogStateListener;
import com.hihonor.gamecenter.lcore.lib.dialog.queue.DialogTask;
import com.hihonor.gamecenter.lcore.lib.dialog.queue.QueuedDialog;
import com.hihonor.gamecenter.lcore.lib.utils.EnvironmentUtils;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AppUpdateDialog extends CenteredDialog {
    private TextView codeView;
    private TextView sizeNowView;
    private TextView detailsView;
    private LinearLayout detailsContainer;
    private Button cancelButton;
    private Button confirmButton;
    private Guideline guideline;
    private DialogStateListener clickListener;
    private AppInfoBtoBean appInfo;

    /**
     * appInfo may be null, and every use of it in onCreate checks for that. The context is kept in
     * its own field because onCreate builds the description TextViews with it.
     */
    public AppUpdateDialog(Context context, AppInfoBtoBean appInfo, DialogStateListener clickListener) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(clickListener, "clickListener");
        this.appInfo = appInfo;
        this.clickListener = clickListener;
        this.context = context;
    }

    /**
     * These are filled by the chained setters below, but onCreate reads appInfo rather than these
     * values.
     */
    private String versionCode;
    private String sizeNow;
    private boolean forceUpdate;

    private TextView updateDescView;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout id is resolved by name through ResourceLoaderKt, and setRootView runs before
        // the findViewById calls that follow.
        View view = LayoutInflater.from(getContext())
                .inflate(ResourceLoaderKt.getLayoutId(getContext(), "gcjoint_sdk_dialog_update"), null);
        Intrinsics.checkNotNullExpressionValue(view, "from(context).inflate(ge\u2026dk_dialog_update\"), null)");
        setRootView(view);
        // Neither outside touches nor the back key close it, so it is closed through the button
        // handlers.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        codeView = findViewById(R.id.title_code);
        sizeNowView = findViewById(R.id.title_size_now);
        detailsView = findViewById(R.id.title_details);
        detailsContainer = findViewById(R.id.ll);
        cancelButton = findViewById(R.id.cancel);
        confirmButton = findViewById(R.id.confirm);
        guideline = findViewById(R.id.guideline);

        updateDescView = findViewById(R.id.gcjoint_sdk_tv_update_desc);
        if (sizeNowView != null) {
            sizeNowView.setText(appInfo == null ? null : EnvironmentUtils.INSTANCE.formatFileSize(appInfo.getApkSize()));
        }
        if (codeView != null) {
            codeView.setText(String.valueOf(appInfo == null ? null : appInfo.getVersionCode()));
        }
        if (appInfo != null) {
            boolean isForceUpdate = false;
            if (appInfo.getForceUpdate()) {
                isForceUpdate = true;
            }
            // When forced, the cancel button is removed and the guideline sits at 0 percent. When
            // optional, the guideline at 0.5 sits at the middle.
            if (isForceUpdate) {
                cancelButton.setVisibility(View.GONE);
                guideline.setGuidelinePercent(0f);
            } else {
                cancelButton.setVisibility(View.VISIBLE);
                guideline.setGuidelinePercent(0.5f);
            }
            // A null or zero-length description hides the title, the line container and the
            // description view. Any other text, even whitespace, shows them.
            if (
            (appInfo.getUpdateDescription() == null || appInfo.getUpdateDescription().length()==0)

            ) {
                detailsView.setVisibility(View.GONE);
                detailsContainer.setVisibility(View.GONE);
                updateDescView.setVisibility(View.GONE);
            } else {
                detailsView.setVisibility(View.VISIBLE);
                detailsContainer.setVisibility(View.VISIBLE);
                updateDescView.setVisibility(View.VISIBLE);
            }
        }

        if (cancelButton != null) {
            // Both handlers dismiss first and then call the listener, which is read at click time.
            cancelButton.setOnClickListener(v -> {
                    dismiss();

                    DialogStateListener dialogStateListener = clickListener;
                    if (dialogStateListener != null) {
                        dialogStateListener.onHide();
                    }
                });
        }
        if (confirmButton != null) {
            confirmButton.setOnClickListener(v -> {
                    dismiss();

                    DialogStateListener dialogStateListener = clickListener;
                    if (dialogStateListener != null) {
                        dialogStateListener.onShow();
                    }
                });
        }


        // This runs after the description branch, so this view ends hidden in every case. It is
        // then given an empty HTML string, using the compact-mode overload from API 24 (N) onward
        // and the one-argument form before that.
        if (updateDescView != null) {
            updateDescView.setVisibility(View.GONE);
        }
        String content = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (updateDescView != null) {
                updateDescView.setText((Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT)));
            }
        } else {
            if (updateDescView != null) {
                updateDescView.setText(Html.fromHtml(content));
            }
        }

        if (appInfo != null) {
            if (appInfo.getUpdateDescription() != null) {
                // Splitting with limit -1 keeps trailing empty pieces: "Fixes\nSpeed\n" gives
                // three entries, the last one empty, so three TextViews are added in that order.
                List<String> contents =
                        java.util.Arrays.asList(appInfo.getUpdateDescription().split("\n", -1));
                Intrinsics.checkNotNull(contents);
                int size = contents.size();
                for (int i = 0; i < size; i++) {
                    TextView textView = new TextView(context);
                    textView.setTextColor(AppTraces.INSTANCE.getResources()
                            .getColor(R.color.text_Color_Primary));
                    textView.setText(contents.get(i));

                    // Only end padding is applied, taken from the dp_20 dimension; start padding
                    // stays 0.
                    int marginStart = 0;
                    int marginEnd = 0;
                    marginEnd = (int) AppTraces.INSTANCE.getResources().getDimension(R.dimen.dp_20);
                    textView.setPadding(marginStart, 0, marginEnd, 0);
                    if (detailsContainer != null) {
                        detailsContainer.addView(textView);
                    }
                }
            }
        }
    }

    public final AppUpdateDialog setVersionCode(String code) {
        Intrinsics.checkNotNullParameter(code, "code");
        versionCode = code;
        return this;
    }

    public final AppUpdateDialog setSizeNow(String sizeNow) {
        Intrinsics.checkNotNullParameter(sizeNow, "sizeNow");
        this.sizeNow = sizeNow;
        return this;
    }

    public final AppUpdateDialog setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
        return this;
    }

    /**
     * Queue task that builds the dialog only when asked; initBlock goes straight to DialogTask.
     */
    public final static class AppUpdateDialogFactory extends DialogTask {
        private AppInfoBtoBean appInfo;
        private DialogStateListener clickListener;

        public AppUpdateDialogFactory(AppInfoBtoBean appInfo, DialogStateListener clickListener,
                Function0<Unit> initBlock) {
            super(initBlock);
            Intrinsics.checkNotNullParameter(clickListener, "clickListener");
            Intrinsics.checkNotNullParameter(initBlock, "initBlock");
            this.appInfo = appInfo;
            this.clickListener = clickListener;
        }

        @Override
        public QueuedDialog createDialog() {
            return (QueuedDialog) createUpdateDialog();
        }

        /**
         * This throws through checkNotNull when the base task has no activity, so it must be
         * called once an activity is available.
         */
        public AppUpdateDialog createUpdateDialog() {
            Activity activity = getActivity();
            Intrinsics.checkNotNull(activity);

            return new AppUpdateDialog(activity, appInfo, clickListener);
        }
    }
}

/*
 * Quit-game prompt with a cover image and detail, confirm and cancel buttons; each click path
 * reports an exit type to the ExitCallback and then dismisses the dialog. The constructor inflates
 * the layout, wires the listeners and starts an asynchronous cover load from the stored region
 * code. Until that load succeeds, cover and detail open the link stored under getLanguageCode;
 * afterwards showJumpToGameCenterMode rebinds them to open or fetch Game Center. show() sizes the
 * window by orientation and device type and scales the cover to match. Builder wraps construction
 * as a DialogTask for the dialog queue.
 */
package com.hihonor.gamecenter.lcore.lib.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.hihonor.gamecenter.gcjointsdk.sdk.callback.ExitCallback;
import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.gcjointsdk.framework.PluginManager;
import com.hihonor.gamecenter.gcjointsdk.sdk.R;
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.gcjointsdk.utils.ResourceLoaderKt;
import com.hihonor.gamecenter.lcore.lib.LJointOperationService;
import com.hihonor.gamecenter.lcore.lib.activity.LWebViewActivity;
import com.hihonor.gamecenter.lcore.lib.analytics.EventTracker;
import com.hihonor.gamecenter.lcore.lib.dialog.queue.DialogTask;
import com.hihonor.gamecenter.lcore.lib.image.ImageLoadCallback;
import com.hihonor.gamecenter.lcore.lib.image.ImageLoader;
import com.hihonor.gamecenter.lcore.lib.utils.DeviceUtils;
import com.hihonor.gamecenter.lcore.lib.utils.EnvironmentUtils;
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore;
import com.hihonor.gamecenter.lcore.lib.utils.NetworkUtil;
import com.hihonor.gamecenter.lcore.lib.utils.ThreadPoolManager;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class QuitGameDialog extends CenteredDialog {
    private Button cancelButton;
    private Button confirmButton;
    private Button detailButton;
    /**
     * Gets 0 from cancel, 1 from confirm and 2 from every cover or detail path; it is kept as a
     * field so the jump-mode handlers, which receive only the dialog, can reach it.
     */
    private ExitCallback exitCallback;

    /**
     * Its height is recomputed in show(), and onConfirm() returns it.
     */
    private ImageView coverImage;

    public QuitGameDialog(Context context, ExitCallback exitCallback) {
        super(context);
        this.exitCallback = exitCallback;
        PluginManager.INSTANCE.loadResource(context, "hihonor_gcjointsdk.img");
        Window window = getWindow();
        if (window != null) {
            // A transparent window background leaves only the inflated layout's own drawing
            // visible.
            window.setBackgroundDrawable(AppTraces.INSTANCE.getResources().getDrawable(R.color.transparent));
        }
        Window window2 = getWindow();
        if (window2 != null) {
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; show() later replaces the
            // width.
            window2.setLayout(-1, -2);
        }
        View view = LayoutInflater.from(context).inflate(ResourceLoaderKt.getLayoutId(context, "gcjoint_sdk_dialog_quit_game"), null);
        setRootView(view);
        // Back presses and outside touches can't close the dialog, so it closes only through a
        // click handler, and each handler calls onExit first.
        setCancelable(false);
        this.detailButton = (Button) view.findViewById(R.id.btn_detail);
        this.cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        this.confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        this.coverImage = (ImageView) view.findViewById(R.id.iv_cove);
        // Labels are resolved by resource name through the application context, not through the
        // context passed in.
        this.detailButton.setText(AppTraces.INSTANCE.getResources().getString(ResourceLoaderKt.getStringId(AppTraces.INSTANCE.getApplication(), "view_details")));
        this.confirmButton.setText(AppTraces.INSTANCE.getResources().getString(ResourceLoaderKt.getStringId(AppTraces.INSTANCE.getApplication(), "quit_game")));
        this.cancelButton.setText(AppTraces.INSTANCE.getResources().getText(ResourceLoaderKt.getStringId(AppTraces.INSTANCE.getApplication(), "cancel")));
        this.cancelButton.setVisibility(View.VISIBLE);
        ImageView cover = this.coverImage;
        if (cover != null) {
            cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clickedView) {
                    // The static handlers get the constructor's exitCallback and context; the
                    // jump-mode handlers installed later replace these cover and detail listeners.
                    QuitGameDialog.onCoverClick(exitCallback, context, QuitGameDialog.this, clickedView);
                }
            });
        }
        Button detail = this.detailButton;
        if (detail != null) {
            detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clickedView) {
                    QuitGameDialog.onDetailClick(exitCallback, context, QuitGameDialog.this, clickedView);
                }
            });
        }
        Button confirm = this.confirmButton;
        if (confirm != null) {
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clickedView) {
                    QuitGameDialog.onConfirmClick(exitCallback, QuitGameDialog.this, clickedView);
                }
            });
        }
        Button cancel = this.cancelButton;
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clickedView) {
                    QuitGameDialog.onCancelClick(exitCallback, QuitGameDialog.this, clickedView);
                }
            });
        }
        // The region code is used as the image URL; on success the dialog switches to Game Center
        // jump mode.
        loadCoverImage(GcPreferenceStore.INSTANCE.getRegionCode(), this.coverImage);
        EventTracker.instance.reportUnionIdPrompt();
    }

    /**
     * Reports exit type 2 and click code "1" whatever the link kind, then routes the stored value.
     * A value starting with "http" opens in LWebViewActivity; anything else, including null, goes
     * to handleUrl, which ignores null.
     */
    private static final void onCoverClick(ExitCallback exitCallback, Context context, QuitGameDialog dialog, View view) {
        exitCallback.onExit(2);
        EventTracker.instance.reportUnionIdPromptClick("1");
        CharSequence languageCode = GcPreferenceStore.INSTANCE.getLanguageCode();
        boolean isHttpLink = true;
        if ((languageCode == null || languageCode.length() == 0) || !GcPreferenceStore.INSTANCE.getLanguageCode().startsWith("http")) {
            isHttpLink = false;
        }
        if (!isHttpLink) {
            dialog.handleUrl(GcPreferenceStore.INSTANCE.getLanguageCode());
        } else {
            LWebViewActivity.launcher.start(context, GcPreferenceStore.INSTANCE.getLanguageCode(), "");
        }
        dialog.dismiss();
    }

    /**
     * Same routing as onCoverClick, but the click code reports the route taken: "3" for the web
     * view and "4" for handleUrl.
     */
    private static final void onDetailClick(ExitCallback exitCallback, Context context, QuitGameDialog dialog, View view) {
        exitCallback.onExit(2);
        CharSequence languageCode = GcPreferenceStore.INSTANCE.getLanguageCode();
        boolean isHttpLink = true;
        if ((languageCode == null || languageCode.length() == 0) || !GcPreferenceStore.INSTANCE.getLanguageCode().startsWith("http")) {
            isHttpLink = false;
        }
        if (!isHttpLink) {
            EventTracker.instance.reportUnionIdPromptClick("4");
            dialog.handleUrl(GcPreferenceStore.INSTANCE.getLanguageCode());
        } else {
            EventTracker.instance.reportUnionIdPromptClick("3");
            LWebViewActivity.launcher.start(context, GcPreferenceStore.INSTANCE.getLanguageCode(), "");
        }
        dialog.dismiss();
    }

    /**
     * Confirm reports click code "2" and exit type 1.
     */
    private static final void onConfirmClick(ExitCallback exitCallback, QuitGameDialog dialog, View view) {
        EventTracker.instance.reportUnionIdPromptClick("2");
        exitCallback.onExit(1);
        dialog.dismiss();
    }

    /**
     * Cancel reports click code "5" and exit type 0; here the event is reported before onExit,
     * while onCoverClick reports it after.
     */
    private static final void onCancelClick(ExitCallback exitCallback, QuitGameDialog dialog, View view) {
        EventTracker.instance.reportUnionIdPromptClick("5");
        exitCallback.onExit(0);
        dialog.dismiss();
    }

    /**
     * Opens the URL with an ACTION_VIEW intent. NEW_TASK lets it start even when the dialog
     * context isn't an Activity, and any failure, such as no matching app or a bad URI, is only
     * logged.
     */
    private final void openDeepLink(String url) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (Exception e) {
            GCLog.Companion.e("QuitGameDialog", "deeplink Exception: " + e.getMessage());
        }
    }

    /**
     * Game Center content links open directly only when Game Center is installed. If it isn't
     * installed and the SDK isn't initialized yet, a GameCenterJumpCallback is registered to
     * launch Game Center later; if the SDK is already initialized, nothing happens. Other URLs
     * open directly.
     */
    private final void handleUrl(String url) {
        if (url == null) {
            return;
        }
        if (url.contains("gamecenter://contents")) {
            if (EnvironmentUtils.INSTANCE.isGameCenterInstalled()) {
                openDeepLink(url);
            } else if (!GcPreferenceStore.INSTANCE.isSdkInitialized()) {
                LJointOperationService.INSTANCE.addPrivacyListener(new GameCenterJumpCallback());
            }
        } else {
            openDeepLink(url);
        }
    }

    /**
     * Returns the cover view; show() uses it to resize the image.
     */
    public final ImageView onConfirm() {
        return this.coverImage;
    }

    /**
     * Starts the launch intent of the package com.hihonor.gamecenter from the foreground activity;
     * it does nothing when the package has no launch intent or no activity is in the foreground.
     */
    private final void onCancel() {
        Intent intent = AppTraces.INSTANCE.getApplication().getPackageManager().getLaunchIntentForPackage("com.hihonor.gamecenter");
        if (intent != null) {
            intent.resolveActivity(AppTraces.INSTANCE.getApplication().getPackageManager());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Activity activity = AppTraces.INSTANCE.getForegroundActivity();
            if (activity != null) {
                activity.startActivity(intent);
            }
        }
    }

    /**
     * A failed load leaves the placeholder in place and keeps the dialog in link mode.
     */
    public final void loadCoverImage(String imgUrl, ImageView imageView) {
        ImageLoader.with(imageView.getContext()).load(imgUrl).placeholder(ImageLoader.PLACEHOLDER).error(ImageLoader.PLACEHOLDER).into(imageView, new ImageLoadCallback() {
            @Override
            public void onLoadSuccess() {
                // Posted to the main thread because the success path changes views.
                ThreadPoolManager.runOnMainThread(new Runnable() {
                    @Override
                    public final void run() {
                        QuitGameDialog.this.showJumpToGameCenterMode();
                    }
                });
            }

            @Override
            public void onLoadFailed() {
            }
        });
    }

    /**
     * Swaps the detail label and the cover background and replaces the cover and detail listeners;
     * confirm and cancel keep their behavior.
     */
    private final void showJumpToGameCenterMode() {
        this.detailButton.setText(AppTraces.INSTANCE.getResources().getString(ResourceLoaderKt.getStringId(AppTraces.INSTANCE.getApplication(), "jump_to_gamecenter")));
        this.coverImage.setBackgroundResource(R.drawable.gcjoint_sdk_go_to_gamecenter);
        ImageView cover = this.coverImage;
        if (cover != null) {
            cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    QuitGameDialog.onJumpCoverClick(QuitGameDialog.this, view);
                }
            });
        }
        Button detail = this.detailButton;
        if (detail != null) {
            detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    QuitGameDialog.onJumpDetailClick(QuitGameDialog.this, view);
                }
            });
        }
    }

    /**
     * Reports exit type 2 and no click event. It then opens Game Center if installed, shows the
     * network error dialog through runOnVisible when offline, or otherwise launches Game Center
     * through the service; the dialog is dismissed in every case.
     */
    private static final void onJumpCoverClick(QuitGameDialog dialog, View view) {
        dialog.exitCallback.onExit(2);
        if (EnvironmentUtils.INSTANCE.isGameCenterInstalled()) {
            dialog.onCancel();
        } else if (!NetworkUtil.instance.isNetworkConnected()) {
            LJointOperationService.INSTANCE.runOnVisible(NetworkErrorDialogAltHandler.INSTANCE);
        } else {
            LJointOperationService.INSTANCE.launchGameCenter();
        }
        dialog.dismiss();
    }

    /**
     * Same as onJumpCoverClick, but shows the error through NetworkErrorDialogHandler.
     */
    private static final void onJumpDetailClick(QuitGameDialog dialog, View view) {
        dialog.exitCallback.onExit(2);
        if (EnvironmentUtils.INSTANCE.isGameCenterInstalled()) {
            dialog.onCancel();
        } else if (!NetworkUtil.instance.isNetworkConnected()) {
            LJointOperationService.INSTANCE.runOnVisible(NetworkErrorDialogHandler.INSTANCE);
        } else {
            LJointOperationService.INSTANCE.launchGameCenter();
        }
        dialog.dismiss();
    }

    @Override
    public void show() {
        // Sizing runs after super.show() and is applied through setAttributes at the end; with no
        // window manager, nothing is resized.
        super.show();
        int width;
        Window window = getWindow();
        WindowManager manager = window == null ? null : window.getWindowManager();
        if (manager != null) {
            Display display = manager.getDefaultDisplay();
            Window window2 = getWindow();
            WindowManager.LayoutParams params = window2 == null ? null : window2.getAttributes();
            int displayWidth = display.getWidth();
            int displayHeight = display.getHeight();
            // The shorter screen side is the base width. Landscape centers the dialog (gravity 17,
            // CENTER), and portrait pins it to the bottom (80, BOTTOM).
            if (displayWidth > displayHeight) {
                width = displayHeight;
                Window window3 = getWindow();
                if (window3 != null) {
                    window3.setGravity(17);
                }
            } else {
                width = displayWidth;
                Window window4 = getWindow();
                if (window4 != null) {
                    window4.setGravity(80);
                }
            }
            // Pads are always centered at 48% of the base width; other devices take 90%.
            if (DeviceUtils.INSTANCE.isPad(manager)) {
                Window window5 = getWindow();
                if (window5 != null) {
                    window5.setGravity(17);
                }
                if (params != null) {
                    params.width = (int) (0.48f * width);
                }
            } else if (params != null) {
                params.width = (int) (width * 0.9f);
            }
            // Cover image keeps a 288:124 aspect ratio inside the dialog's padded width
            int realWidth = (params == null ? 0 : params.width) - EnvironmentUtils.INSTANCE.dpToPx(72);
            // Example: a 1080x2340 portrait phone gives a width of 972. If dpToPx(72) returns 216,
            // realWidth is 756 and the height is 756*124/288 = 325 after integer division.
            int newHeight = (realWidth * 124) / 288;
            ViewGroup.LayoutParams layoutParams = onConfirm().getLayoutParams();
            layoutParams.height = newHeight;
            onConfirm().setLayoutParams(layoutParams);
            setWindowConfig(getWindow());
            Window window6 = getWindow();
            if (window6 != null) {
                // Writes the edited width back so it takes effect on the shown window.
                window6.setAttributes(params);
            }
        }
    }

    /**
     * Queue task that builds the quit dialog on whatever activity the task holds when createDialog()
     * runs.
     */
    public static final class Builder extends DialogTask<QuitGameDialog> {
        /**
         * Passed to each dialog this task creates.
         */
        private final ExitCallback exitCallback;

        public Builder(ExitCallback exitCallback) {
            super();
            this.exitCallback = exitCallback;
        }

        @Override
        public QuitGameDialog createDialog() {
            Activity activity = getActivity();
            return new QuitGameDialog(activity, this.exitCallback);
        }
    }
}

/*
 * Queues the SDK's dialogs on an Activity held through a WeakReference: a privacy agreement, a
 * service APK download prompt, an app update dialog, install error and network error prompts, plus
 * a loading dialog and a download progress panel. Each prompt is built into a DialogTask kept in
 * its own field. A repeat call cancels the stored task and enqueues it again, while the privacy
 * call and the two-listener install error call build a fresh task each time. Each show method
 * dismisses the loading dialog before showing its own content. release cancels every task and
 * nulls every field, so later calls build everything again.
 */
package com.hihonor.gamecenter.lcore.lib.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.gcjointsdk.sdk.R;
import com.hihonor.gamecenter.gcjointsdk.utils.ResourceLoaderKt;
import com.hihonor.gamecenter.lcore.lib.LJointOperationService;
import com.hihonor.gamecenter.lcore.lib.analytics.EventTracker;
import com.hihonor.gamecenter.lcore.lib.bean.AppInfoBtoBean;
import com.hihonor.gamecenter.lcore.lib.dialog.queue.DialogStateListener;
import com.hihonor.gamecenter.lcore.lib.dialog.queue.DialogTask;
import com.hihonor.gamecenter.lcore.lib.utils.CountryHelper;
import com.hihonor.gamecenter.lcore.lib.utils.EnvironmentUtils;
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore;
import com.hihonor.gamecenter.lcore.lib.utils.GsonUtil;
import com.hihonor.gamecenter.lcore.lib.utils.LanguageHelper;

import java.lang.ref.WeakReference;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * dialog管理者
 */
public final class DialogManager {
    /**
     * Weak so the manager does not keep a finished Activity alive; the show methods that read it
     * return early when get() yields null, and release clears it.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Single loading dialog, created by showLoading with that call's Activity and reused
     * afterwards; null until then and again after release.
     */
    private LoadingDialog dialog;
    /**
     * Download progress panel handed back to callers; created on the first
     * showFloatingViewWithOptions call and kept, so its forcibly and isInstalling values stay
     * fixed until release.
     */
    private DownloadProgressDialog floatingView;
    /**
     * Each task field caches a built dialog task: its show method cancels a non-null value and
     * enqueues it again, and null makes the next call build a new task.
     */
    private DialogTask<LPrivacyAgreementDialog> privacyQueue;
    private DialogTask<PlainDialog> updateQueue;
    private DialogTask<AppUpdateDialog> appUpdateQueue;
    private DialogTask<PlainDialog> installErrorQueue;
    private DialogTask<PlainDialog> netErrorQueue;

    /**
     * The caller's WeakReference object is stored as given, so release clearing it also clears it
     * for any other holder of the same reference.
     */
    public DialogManager(WeakReference<Activity> wActivity) {
        activityRef = wActivity;
    }

    public final WeakReference<Activity> getActivityRef() {
        return activityRef;
    }

    /**
     * 显示隐私协议弹窗
     */
    public final void showPrivacyAgreement(
        boolean useGrsCountry,
        DialogInterface.OnClickListener listener
    ) {
        // The body runs with the Activity that runOnVisible hands in and never reads activityRef,
        // so the early return used by the other show methods does not apply here.
        LJointOperationService.INSTANCE.runOnVisible(
                new Function1<Activity, Unit>() {
                    @Override
                    public Unit invoke(Activity activity) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Unlike the other prompts, an old privacy task is cancelled and dropped,
                        // so the new one reflects the current country lists and this call's
                        // listener.
                        if (privacyQueue != null) {
                            if (privacyQueue != null) {
                                privacyQueue.cancel();
                            }
                            privacyQueue = null;
                        }
                        // 欧盟
                        String countryCode = useGrsCountry
                            ? EnvironmentUtils.INSTANCE.getGrsCountryCode()
                            : EnvironmentUtils.INSTANCE.getRegionSettingCountryCode();
                        // The EU check uses the GRS or region-setting country, as chosen by
                        // useGrsCountry, upper-cased through its Locale; it only sets the dialog's
                        // isEuMarket option.
                        boolean isEuMarket = CountryHelper.INSTANCE.isEuCountry(
                            LanguageHelper.INSTANCE.getLocale(countryCode).getCountry().toUpperCase()
                        );
                        // 用户再次同意
                        List agreeList = GsonUtil.INSTANCE.jsonToArrayList(
                            GcPreferenceStore.INSTANCE.getAgreeCountryList2()
                        );
                        List updateList = GsonUtil.INSTANCE.jsonToArrayList(
                            GcPreferenceStore.INSTANCE.getUpdateCountryList2()
                        );
                        // True only when the region-setting country, whatever useGrsCountry says,
                        // is in the agreed list but not in the update list. Example: agreed
                        // ["FR"], update [], region "FR" gives true, so the update title, an empty
                        // subtitle and isPrivacy false; region "DE" gives false, so the privacy
                        // title and the welcome subtitle.
                        boolean isUpdate = agreeList.contains(
                            EnvironmentUtils.INSTANCE.getRegionSettingCountryCode()
                        ) ? !updateList.contains(
                            EnvironmentUtils.INSTANCE.getRegionSettingCountryCode()
                        ) ? true : false : false;
                        privacyQueue = new LPrivacyAgreementDialog.Builder(
                            (Context) activity
                        ).title(
                        Integer.valueOf(
                            isUpdate ? ResourceLoaderKt.getStringId(
                                (Context) activity,
                                "privacy_agreement_update"
                            ) : ResourceLoaderKt.getStringId(
                                (Context) activity,
                                "honor_sdk_privacy_agreement"
                            )
                        )
                    ).subtitle(
                    isUpdate ? "" : activity.getString(
                        ResourceLoaderKt.getStringId(
                            (Context) activity,
                            "splash_welcome_subtitle"
                        )
                    ),
                    1
                ).isPrivacy(Boolean.valueOf(!isUpdate))
                            .isEuMarket(Boolean.valueOf(isEuMarket))
                            .privacyPositiveButton(
                                ResourceLoaderKt.getStringId(
                                    (Context) activity,
                                    "CS_next"
                                ),
                                ResourceLoaderKt.getStringId(
                                    (Context) activity,
                                    "agree"
                                ),
                                // 同意按钮回调
                                (dialog, which) -> {
                                    // The click is reported before it is forwarded; agree and
                                    // cancel share one listener, so the caller tells them apart by
                                    // the which argument.
                                    EventTracker.instance.reportClickWithType(isUpdate, true);
                                    listener.onClick(dialog, which);
                                }
                            )
                            .negativeButton(
                                ResourceLoaderKt.getStringId(
                                    (Context) activity,
                                    "cancel"
                                ),
                                R.color.colorControlHighlight,
                                // 取消按钮回调
                                (dialog, which) -> {
                                    EventTracker.instance.reportClickWithType(isUpdate, false);
                                    listener.onClick(dialog, which);
                                }
                            ).create();
                        EventTracker.instance.reportEmptyEvent20();
                        // Sign type is "2" for the update variant and "1" for the first-time
                        // agreement.
                        EventTracker.instance.reportSignType(isUpdate ? "2" : "1");
                        if (privacyQueue != null) {
                            privacyQueue.enqueue();
                        }
                        EventTracker.instance.reportSwitchState(isUpdate);
                        return Unit.INSTANCE;
                    }
                }
            );
    }

    /**
     * 显示loading对话框
     */
    public final void showLoading() {
        // Like the privacy dialog, this runs with the Activity from runOnVisible and does not
        // check activityRef.
        LJointOperationService.INSTANCE.runOnVisible(
                new Function1<Activity, Unit>() {
                    @Override
                    public Unit invoke(Activity activity) {
                        // An existing loading dialog is dismissed and shown again rather than
                        // rebuilt, so it stays bound to the Activity it was first created with;
                        // after release the field is null and a new one is made.
                        if (dialog != null) {
                            LoadingDialog loadingDialog = dialog;
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        } else {
                            dialog = new LoadingDialog((Context) activity);
                        }
                        LoadingDialog loadingDialog = dialog;
                        if (loadingDialog != null) {
                            loadingDialog.show();
                        }
                        return Unit.INSTANCE;
                    }
                }
            );
    }

    /**
     * 显示下载更新弹窗
     */
    public final void showApkDownloadDialog(
        boolean forcibly,
        DialogInterface.OnClickListener agreeListener
    ) {
        // Returns without enqueuing anything or reporting the toast when the Activity is gone.
        if (activityRef.get() == null) {
            return;
        }
        if (dialog != null) {
            LoadingDialog loadingDialog = dialog;
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
        // A cached task is cancelled and enqueued again unchanged, so this call's forcibly value,
        // texts and agreeListener are not applied to it; dismissApkDownloadDialog nulls the field
        // so the next call rebuilds it.
        if (updateQueue != null) {
            if (updateQueue != null) {
                updateQueue.cancel();
            }
        } else {
            // Texts depend on forcibly and on the stored isExistHonorService2 flag: with the
            // service present the prompt offers update, otherwise install. Example: forcibly true
            // and no service gives the install-forcibly hint, title service_apk_install and button
            // install. The message id is resolved against the Application, the other ids against
            // the Activity.
            final boolean isService = GcPreferenceStore.INSTANCE.isExistHonorService2();
            final int messageRes =
                forcibly
                    ? ResourceLoaderKt.getStringId(
                        (Context) AppTraces.INSTANCE.getApplication(),
                        isService
                            ? "service_apk_download_update_forcibly_hint"
                            : "service_apk_download_install_forcibly_hint"
                    )
                    : ResourceLoaderKt.getStringId(
                        (Context) AppTraces.INSTANCE.getApplication(),
                        isService
                            ? "service_apk_download_update_hint"
                            : "service_apk_download_hint"
                    );
            // Read again because the reference can be cleared after the check at the top; if it
            // is, no task is built and nothing is enqueued, but the download toast is still
            // reported.
            Activity activity = activityRef.get();
            if (activity != null) {
                updateQueue = new PlainDialog.PlainDialogFactory(
                    (Context) activity
                ).isForcibly(forcibly)
                    .title(
                        Integer.valueOf(
                            ResourceLoaderKt.getStringId(
                                (Context) activity,
                                isService
                                    ? "service_apk_update"
                                    : "service_apk_install"
                            ))
                    )
                    .message(
                        Integer.valueOf(
                            messageRes
                        )
                    )
                    .positiveButton(
                        Integer.valueOf(ResourceLoaderKt.getStringId(
                            (Context) activity,
                            isService
                                ? "update"
                                : "install"
                        )),
                        (dialog, which) -> {
                            // 确认按钮回调
                            agreeListener.onClick(dialog, which);
                            // Reported after the listener runs, "1" for confirm and "2" for
                            // cancel, with forcibly; both buttons go to agreeListener, so the
                            // caller tells them apart by which.
                            EventTracker.instance.reportDownloadClick("1", forcibly);
                        }
                    )
                    .negativeButton(
                        Integer.valueOf(
                            ResourceLoaderKt.getStringId(
                                (Context) activity,
                                "cancel"
                            )
                        ),
                        (dialog, which) -> {
                        // 返回按钮回调
                        agreeListener.onClick(dialog, which);
                        EventTracker.instance.reportDownloadClick("2", forcibly);
                    }
                    ).create();
            }
        }
        if (updateQueue != null) {
            updateQueue.enqueue();
        }
        // Reported on every call that passed the Activity check, including those that only
        // re-enqueue the cached task.
        EventTracker.instance.reportDownloadToast(forcibly);
    }

    /**
     * 显示应用升级弹窗
     */
    public final void showAppUpdateDialog(
        AppInfoBtoBean appInfo,
        DialogStateListener clickListener
    ) {
        if (activityRef.get() == null) {
            return;
        }
        if (dialog != null) {
            LoadingDialog loadingDialog = dialog;
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
        // Same reuse as the download prompt: a cached update task keeps the appInfo and listener
        // of the call that built it, and no method here nulls this field before release.
        if (appUpdateQueue != null) {
            if (appUpdateQueue != null) {
                appUpdateQueue.cancel();
            }
        } else {
            Activity activity = activityRef.get();
            if (activity != null) {
                // clickListener is wrapped in ForwardingDialogCallback; the third argument fills
                // the task's dialog from appInfo whenever the factory invokes it.
                appUpdateQueue = (DialogTask) new AppUpdateDialog.AppUpdateDialogFactory(
                    appInfo, new ForwardingDialogCallback(clickListener),
                    new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            // Each step finds the dialog through appUpdateQueue, so nothing is set
                            // while the field is still unassigned or after release; checkNotNull
                            // makes a null appInfo fail at this point.
                            if (appUpdateQueue != null) {
                                AppUpdateDialog appUpdateDialog = (AppUpdateDialog) appUpdateQueue.getDialog();
                                if (appUpdateDialog != null) {
                                    AppInfoBtoBean it;
                                    it = appInfo;
                                    Intrinsics.checkNotNull(it);
                                    appUpdateDialog.setVersionCode(String.valueOf(it.getVersionCode()));
                                }
                            }
                            if (appUpdateQueue != null) {
                                AppUpdateDialog appUpdateDialog = (AppUpdateDialog) appUpdateQueue.getDialog();
                                if (appUpdateDialog != null) {
                                    AppInfoBtoBean it;
                                    it = appInfo;
                                    Intrinsics.checkNotNull(it);
                                    // The size value is followed directly by "MB", with no space.
                                    appUpdateDialog.setSizeNow(it.getApkSize() + "MB");
                                }
                            }
                            if (appUpdateQueue != null) {
                                AppUpdateDialog appUpdateDialog = (AppUpdateDialog) appUpdateQueue.getDialog();
                                if (appUpdateDialog != null) {
                                    AppInfoBtoBean it;
                                    it = appInfo;
                                    Intrinsics.checkNotNull(it);
                                    appUpdateDialog.setForceUpdate(it.getForceUpdate());
                                }
                            }
                            return Unit.INSTANCE;
                        }
                    }

                );
            }
        }
        if (appUpdateQueue != null) {
            appUpdateQueue.enqueue();
        }
        // Reported even when a cached task was only re-enqueued, or when no task could be built
        // because the Activity vanished.
        EventTracker.instance.reportToastOnlyEvent();
    }

    /**
     * 显示包安装错误弹窗
     * @param agreeListener agreeListener
     */
    public final void showInstallErrorDialog(DialogInterface.OnClickListener agreeListener) {
        if (activityRef.get() == null) {
            return;
        }
        if (dialog != null) {
            LoadingDialog loadingDialog = dialog;
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
        // Shares installErrorQueue with the two-listener overload, so a cached task enqueued again
        // here may be that two-button dialog with the earlier call's listeners; a task built here
        // has only the retry button.
        if (installErrorQueue != null) {
            if (installErrorQueue != null) {
                installErrorQueue.cancel();
            }
        } else {
            Activity activity = activityRef.get();
            if (activity != null) {
                installErrorQueue =
                    new PlainDialog.PlainDialogFactory((Context) activity)
                        .message(
                            Integer.valueOf(
                                ResourceLoaderKt.getStringId(
                                    (Context) activity,
                                    "service_apk_install_error_hint"
                                ))
                        )
                        .positiveButton(
                        Integer.valueOf(
                            ResourceLoaderKt.getStringId(
                                (Context) activity,
                                "retry"
                            )),
                        agreeListener
                    ).create();
            }
        }
        if (installErrorQueue != null) {
            installErrorQueue.enqueue();
        }
    }

    /**
     * Install error dialog with a give-up button beside retry: cancel dismisses the dialog and then
     * calls cancelListener. Built anew on each call, in place of any earlier install error task, so
     * it always has this call's buttons and listeners.
     */
    public final void showInstallErrorDialog(DialogInterface.OnClickListener agreeListener,
            DialogInterface.OnClickListener cancelListener) {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        // The old task is cancelled before being replaced, since the field is overwritten next and
        // nothing else would reach the old task afterwards.
        if (installErrorQueue != null) {
            installErrorQueue.cancel();
        }
        installErrorQueue = new PlainDialog.PlainDialogFactory(activity)
                .message(Integer.valueOf(ResourceLoaderKt.getStringId(activity, "service_apk_install_error_hint")))
                .positiveButton(Integer.valueOf(ResourceLoaderKt.getStringId(activity, "retry")), agreeListener)
                .negativeButton(Integer.valueOf(ResourceLoaderKt.getStringId(activity, "cancel")), cancelListener)
                .create();
        installErrorQueue.enqueue();
    }

    /**
     * 显示网络错误弹窗
     * @param agreeListener agreeListener
     */
    public final void showNetErrorDialog(DialogInterface.OnClickListener agreeListener) {
        if (activityRef.get() == null) {
            return;
        }
        if (dialog != null) {
            LoadingDialog loadingDialog = dialog;
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
        // A cached task is enqueued again with its first agreeListener; dismissNetErrorDialog
        // nulls the field so the next call builds one with the current listener.
        if (netErrorQueue != null) {
            if (netErrorQueue != null) {
                netErrorQueue.cancel();
            }
        } else {
            Activity activity = activityRef.get();
            if (activity != null) {
                netErrorQueue = new PlainDialog.PlainDialogFactory(
                    (Context) activity
                ).message(
                    Integer.valueOf(
                        ResourceLoaderKt.getStringId(
                            (Context) activity,
                            "download_apk_net_error_hint"
                        )))
                        .positiveButton(
                            Integer.valueOf(
                                ResourceLoaderKt.getStringId(
                                    (Context) activity,
                                    "go_setting"
                                )),
                            agreeListener
                        ).create();
            }
        }
        if (netErrorQueue != null) {
            netErrorQueue.enqueue();
        }
    }

    /**
     * 显示下载面板
     * @param forcibly forcibly
     * @param cancelListener cancelListener
     */
    public final DownloadProgressDialog showFloatingView(
        boolean forcibly,
        View.OnClickListener cancelListener
    ) {
        // isInstalling defaults to true: the panel shows the service install title.
        return showFloatingViewWithOptions(forcibly, true, cancelListener);
    }

    /**
     * 显示下载窗口
     * @param forcibly 是否强制更新
     * @param isInstalling 是否显示安装标题
     * @param cancelListener cancelListener
     * @return 下载窗口
     */
    public final DownloadProgressDialog showFloatingViewWithOptions(
        boolean forcibly,
        boolean isInstalling,
        View.OnClickListener cancelListener
    ) {
        // When the Activity is gone nothing is shown, and the current panel is returned, or null
        // if none was ever created.
        if (activityRef.get() != null) {
            if (dialog != null) {
                LoadingDialog loadingDialog = dialog;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
            // An existing panel is hidden and shown again below. forcibly and isInstalling apply only
            // when the panel is first created, while the click listener is replaced on every call.
            if (floatingView != null) {
                if (floatingView != null) {
                    floatingView.hide();
                }
            } else {
                floatingView = new DownloadProgressDialog(
                    activityRef.get(),
                    forcibly,
                    isInstalling
                );
                if (floatingView != null) {
                    floatingView.show();
                }
            }
            if (floatingView != null) {
                // The listener is swapped before the final show, so the panel is shown with this
                // call's listener.
                floatingView.setClickListener(cancelListener);
            }
            if (floatingView != null) {
                floatingView.show();
            }
        }
        return floatingView;
    }

    /**
     * Dismisses only the loading dialog; queued tasks and the download panel stay as they are.
     */
    public final void dismissDialog() {
        if (dialog != null) {
            LoadingDialog loadingDialog = dialog;
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Null until a panel has been created, and again after release.
     */
    public final DownloadProgressDialog getFloatingView() {
        return floatingView;
    }

    /**
     * Cancels and nulls the task, so the next showApkDownloadDialog builds a new one from its own
     * arguments instead of reusing this one.
     */
    public final void dismissApkDownloadDialog() {
        if (updateQueue != null) {
            updateQueue.cancel();
        }
        updateQueue = null;
    }

    public final void dismissNetErrorDialog() {
        if (netErrorQueue != null) {
            netErrorQueue.cancel();
        }
        netErrorQueue = null;
    }

    public final void release() {
        // Clearing first makes the show methods that read activityRef return early from then on;
        // showLoading and showPrivacyAgreement do not read it. The loading dialog and the panel
        // are then dismissed and each task cancelled, and every field is nulled, so any later call
        // builds from scratch.
        activityRef.clear();
        if (dialog != null) {
            LoadingDialog loadingDialog = dialog;
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
        dialog = null;
        if (floatingView != null) {
            DownloadProgressDialog downloadProgressDialog = floatingView;
            if (downloadProgressDialog != null) {
                downloadProgressDialog.dismiss();
            }
        }
        floatingView = null;
        if (privacyQueue != null) {
            if (privacyQueue != null) {
                privacyQueue.cancel();
            }
        }
        privacyQueue = null;
        if (updateQueue != null) {
            if (updateQueue != null) {
                updateQueue.cancel();
            }
        }
        updateQueue = null;
        if (appUpdateQueue != null) {
            if (appUpdateQueue != null) {
                appUpdateQueue.cancel();
            }
        }
        appUpdateQueue = null;
        if (installErrorQueue != null) {
            if (installErrorQueue != null) {
                installErrorQueue.cancel();
            }
        }
        installErrorQueue = null;
        if (netErrorQueue != null) {
            if (netErrorQueue != null) {
                netErrorQueue.cancel();
            }
        }
        netErrorQueue = null;
    }
}

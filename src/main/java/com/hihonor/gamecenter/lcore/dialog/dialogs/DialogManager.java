/*
 * Manages the dialogs shown for one Activity. Each show method cancels the earlier task of the
 * same kind, builds a new DialogTask through a dialog-specific builder or factory, stores it in a
 * field and calls enqueue; the dismiss methods call cancel and mostly clear the field. The
 * Activity passed to the constructor is the shared state, and several show methods return without
 * effect when it is null. The privacy path reads stored country lists and environment country
 * codes to pick LPrivacyAgreementDialog or LCnPrivacyAgreementDialog, a first-sign or update
 * variant, and the isEuCountry flag, then reports analytics events. Privacy button clicks go
 * through static handlers that report the click and then forward to the caller's listener.
 */
package com.hihonor.gamecenter.lcore.dialog.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.hihonor.gameassistant.settings.AssistantSettings;
import com.hihonor.gamecenter.gcjointsdk.sdk.callback.ExitCallback;
import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.gcjointsdk.sdk.R;
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.gcjointsdk.utils.ResourceLoaderKt;
import com.hihonor.gamecenter.lcore.account.listener.LoginListener;
import com.hihonor.gamecenter.lcore.lib.analytics.EventTracker;
import com.hihonor.gamecenter.lcore.lib.authorize.ConfirmCallback;
import com.hihonor.gamecenter.lcore.lib.dialog.QuitGameDialog;
import com.hihonor.gamecenter.lcore.lib.dialog.queue.DialogTask;
import com.hihonor.gamecenter.lcore.lib.utils.CountryHelper;
import com.hihonor.gamecenter.lcore.lib.utils.EnvironmentUtils;
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore;
import com.hihonor.gamecenter.lcore.lib.utils.GsonUtil;
import com.hihonor.gamecenter.lcore.lib.utils.LanguageHelper;

import kotlin.jvm.internal.Intrinsics;

/**
 * activity界面弹框控制类
 *
 */
public final class DialogManager {

    /**
     * tag
     */
    private final String tag = "DialogManage";
    /**
     * waitingDialog
     */
    private DialogTask<LoadingDialog> waitingDialog;
    /**
     * submitDialog
     */
    private DialogTask<SubmitDialog> submitDialog;
    /**
     * addictionDialog
     */
    private DialogTask<SubMessageDialog> addictionDialog;
    /**
     * timeExpiredDialog
     */
    private DialogTask<SubMessageDialog> timeExpiredDialog;
    /**
     * permissionDescDialog
     */
    private DialogTask<PermissionDescDialog> permissionDescDialog;
    /**
     * loadingDialog
     */
    private PlaceholderDialog loadingDialog;
    /**
     * privacyDialog
     */
    private DialogTask<LPrivacyAgreementDialog> privacyDialog;
    /**
     * cnPrivacyDialog
     */
    private DialogTask<LCnPrivacyAgreementDialog> cnPrivacyDialog;
    /**
     * gameTipDialog
     */
    private DialogTask<SubMessageDialog> gameTipDialog;
    /**
     * permissionDialog
     */
    private DialogTask<SubMessageDialog> permissionDialog;
    /**
     * noticeDialog
     */
    private DialogTask<SubMessageDialog> noticeDialog;
    /**
     * networkErrorDialog
     */
    private DialogTask<SubMessageDialog> networkErrorDialog;
    /**
     * exitDialog
     */
    private DialogTask<QuitGameDialog> exitDialog;

    /**
     * Task for the ChangeAccountDialog queued by showPermissionTipDialog; replaced (after cancel)
     * on each call and not cleared by dismissAllDialogs.
     */
    private DialogTask<ChangeAccountDialog> tipDialog;

    /**
     * Task for the RealNameNotifyDialog queued by showConfirmDialog; each new call cancels the
     * previous one before replacing it.
     */
    private DialogTask<RealNameNotifyDialog> confirmDialog;

    /**
     * Task for the LoginAbnormalDialog queued by showSecondConfirmDialog, handled with the same
     * cancel-then-replace pattern.
     */
    private DialogTask<LoginAbnormalDialog> secondConfirmDialog;

    /**
     * Task for the LoginConfirmDialog queued by showAgreementDialog, handled with the same
     * cancel-then-replace pattern.
     */
    private DialogTask<LoginConfirmDialog> agreementDialog;

    /**
     * Host Activity; it is assigned only in the constructor, and a null value makes
     * showRegionPrivacyDialog, showWaitingDialog, showSubmitDialog, showNetworkErrorDialog,
     * showAddictionDialog, showPermissionDescDialog and showExitDialog return early.
     */
    private Activity activity;

    /**
     * Only stores the Activity; no dialog is created until a show method runs.
     */
    public DialogManager(Activity mActivity) {
        this.activity = mActivity;
    }

    /**
     * Returns the Activity given to the constructor, which may be null.
     */
    public Activity getActivity() {
        return this.activity;
    }

    /**
     * 显示隐私协议弹框
     */
    public void showPrivacyDialog(String agreementUpdateLog,
                                  String privacyUpdateLog,
                                  Activity activity,
                                  DialogInterface.OnClickListener listener) {
        // Cancels and drops any overseas privacy task first, so a repeated call does not leave the
        // earlier one queued.
        if (this.privacyDialog != null) {
            DialogTask<LPrivacyAgreementDialog> dialogTask = this.privacyDialog;
            if (dialogTask != null) {
                dialogTask.cancel();
            }
            this.privacyDialog = null;
        }

        GCLog.Companion.d("ActivityStack", "showPrivacyDialog 2222 " + this.activity);
        // The SDK-initialized flag becomes useCountryCode. Once the SDK is initialized, the
        // country used for the isEuCountry check comes from getGrsCountryCode; before that it
        // comes from getGrsIssueCountryCode.
        boolean isRegister = GcPreferenceStore.INSTANCE.isSdkInitialized();
        this.showRegionPrivacyDialog(
                agreementUpdateLog,
                privacyUpdateLog,
                activity,
                isRegister,
                listener
        );
    }

    /**
     * 显示地区隐私弹窗
     *
     * @param agreementUpdateLog String 更新日志
     * @param privacyUpdateLog   String 隐私政策更新日志
     * @param activity           Activity
     * @param useCountryCode     boolean
     */
    public void showRegionPrivacyDialog(String agreementUpdateLog,
                                        String privacyUpdateLog,
                                        Activity activity,
                                        boolean useCountryCode,
                                        DialogInterface.OnClickListener listener) {

        // This log reports the stored activity field, not the activity parameter used to build the
        // dialog.
        GCLog.Companion.d("ActivityStack", "showPrivacyDialog " + this.activity);
        // Without a host Activity nothing is cancelled, queued or reported.
        if (this.activity == null) {
            return;
        }
        // The waiting task is cancelled before a privacy task is queued; its field keeps the
        // reference.
        if (this.waitingDialog != null) {
            DialogTask<LoadingDialog> dialogTask = this.waitingDialog;
            if (dialogTask != null) {
                dialogTask.cancel();
            }
        }
        if (this.privacyDialog != null) {
            DialogTask<LPrivacyAgreementDialog> dialogTask = this.privacyDialog;
            if (dialogTask != null) {
                dialogTask.cancel();
            }
            this.privacyDialog = null;
        }
        // Clears both privacy task fields, so this manager holds at most one privacy task
        // afterwards, whichever branch runs below.
        dismissPrivacyDialogs();
        EnvironmentUtils environmentUtils = EnvironmentUtils.INSTANCE;
        // useCountryCode only selects the source of the code for the EU check; the agree and
        // update lookups below always use the issue country code.
        String countryCode = useCountryCode ? environmentUtils.getGrsCountryCode() : environmentUtils.getGrsIssueCountryCode();

        CountryHelper countryHelper = CountryHelper.INSTANCE;
        String country = LanguageHelper.INSTANCE.getLocale(countryCode).getCountry();
        // The Kotlin intrinsic throws NullPointerException if getCountry returned null, so a
        // missing country fails here and not inside toUpperCase.
        Intrinsics.checkNotNullExpressionValue(country, "LanguageHelper1.getAdapt…ntry(countryCode).country");
        String upperCase = country.toUpperCase();
        Intrinsics.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase()");
        // The upper-cased country, for example "de" becomes "DE", is passed to isEuCountry, and
        // the result feeds setEuMarket in the overseas branch only.
        boolean isMarketCountry = countryHelper.isEuCountry(upperCase);

        GsonUtil gsonUtil = GsonUtil.INSTANCE;
        GcPreferenceStore gcPreferenceStore = GcPreferenceStore.INSTANCE;
        // Both preference values are JSON arrays parsed into lists, and membership is tested with
        // the issue country code.
        boolean isAgree = gsonUtil.jsonToArrayList(gcPreferenceStore.getAgreeCountryList2()).contains(environmentUtils.getGrsIssueCountryCode());
        boolean isUpdate = gsonUtil.jsonToArrayList(gcPreferenceStore.getUpdateCountryList2()).contains(environmentUtils.getGrsIssueCountryCode());

        // Update mode holds only when the issue country is in the agree list and not in the update
        // list. For example, agree ["FR"], update [] and issue code "FR" gives true, which selects
        // the update title, setPrivacy(false) and sign type "2". If "FR" is also in the update
        // list, the result is false and the first-sign dialog is shown.
        boolean isSignUpdate = isAgree && !isUpdate;
        GCLog.Companion.i("isOverSea -> " + environmentUtils.isOverseas());
        // isOverseas picks the dialog class and the field it is stored in: privacyDialog for
        // LPrivacyAgreementDialog, cnPrivacyDialog for LCnPrivacyAgreementDialog.
        if (environmentUtils.isOverseas()) {
            // The lambdas capture isSignUpdate and listener. Positive and neutral clicks report
            // agree=true and negative clicks report agree=false, and each then forwards dialog and
            // which unchanged to the caller's listener.
            this.privacyDialog = new LPrivacyAgreementDialog.Builder(activity)
                    .setTitleRes(isSignUpdate
                                    ? ResourceLoaderKt.getStringId(AppTraces.INSTANCE.getApplication(), "privacy_agreement_update")
                                    : ResourceLoaderKt.getStringId(AppTraces.INSTANCE.getApplication(), "honor_sdk_privacy_agreement")
                    )
                    .setPrivacy(!isSignUpdate)
                    .setEuMarket(isMarketCountry)
                    .setAgreementUpdateLog(agreementUpdateLog)
                    .setPrivacyUpdateLog(privacyUpdateLog)
                    .setPositiveButton(
                            ResourceLoaderKt.getStringId(AppTraces.INSTANCE.getApplication(), "CS_next"),
                            ResourceLoaderKt.getStringId(AppTraces.INSTANCE.getApplication(), "agree"),
                            (dialog, which) -> onPrivacyAgreeClicked(isSignUpdate, listener, dialog, which)
                    )
                    .setNegativeButton(
                            ResourceLoaderKt.getStringId(AppTraces.INSTANCE.getApplication(), "cancel"),
                            R.color.colorControlHighlight,
                            (dialog, which) -> onPrivacyDisagreeClicked(isSignUpdate, listener, dialog, which)
                    )
                    .setNeutralButton((dialog, which) -> onPrivacySecondAgreeClicked(isSignUpdate, listener, dialog, which))
                    .getQueueItem();

            // getQueueItem builds the task; it is enqueued only if the builder returned non-null.
            DialogTask<LPrivacyAgreementDialog> dialog = this.privacyDialog;
            if (dialog != null) {
                dialog.enqueue();
            }
        } else {
            // Same button wiring as the overseas branch, but with setCn(true), without
            // setEuMarket, and with a summary line added.
            this.cnPrivacyDialog = new LCnPrivacyAgreementDialog.Builder(activity)
                    .setTitleRes(isSignUpdate
                            ? ResourceLoaderKt.getStringId(AppTraces.INSTANCE.getApplication(), "privacy_agreement_update")
                            : ResourceLoaderKt.getStringId(AppTraces.INSTANCE.getApplication(), "china_game_full_service_title")
                    )
                    .setSummary(
                            isSignUpdate ? "" : AppTraces.INSTANCE.getApplication().getString(ResourceLoaderKt.getStringId(AppTraces.INSTANCE.getApplication(), "china_game_full_service_tip")),
                            0
                    )
                    .setPrivacy(!isSignUpdate)
                    .setCn(true)
                    .setAgreementUpdateLog(agreementUpdateLog)
                    .setPrivacyUpdateLog(privacyUpdateLog)
                    .setPositiveButton(
                            ResourceLoaderKt.getStringId(AppTraces.INSTANCE.getApplication(), "CS_next"),
                            ResourceLoaderKt.getStringId(AppTraces.INSTANCE.getApplication(), "agree"),
                            (dialog, which) -> onChinaPrivacyAgreeClicked(isSignUpdate, listener, dialog, which)
                    )
                    .setNegativeButton(
                            ResourceLoaderKt.getStringId(AppTraces.INSTANCE.getApplication(), "cancel"),
                            R.color.colorControlHighlight,
                            (dialog, which) -> onChinaPrivacyDisagreeClicked(isSignUpdate, listener, dialog, which)
                    )
                    .setNeutralButton((dialog, which) -> onChinaPrivacyConfirmClicked(isSignUpdate, listener, dialog, which))
                    .getQueueItem();

            DialogTask<LCnPrivacyAgreementDialog> dialog = this.cnPrivacyDialog;
            if (dialog != null) {
                dialog.enqueue();
            }
        }
        // These reports run after either branch, so every non-null-activity call emits them even
        // if getQueueItem returned null. The sign type is "2" for update mode and "1" otherwise.
        EventTracker.instance.reportEmptyEvent20();
        EventTracker.instance.reportSignType(isSignUpdate ? "2" : "1");
        EventTracker.instance.reportSwitchState(isSignUpdate);
    }

    /**
     * 关闭隐私弹框
     */
    public void dismissPrivacyDialogs() {
        // Cancels and nulls each privacy task independently, so it is safe to call when either
        // field or both are already null.
        if (this.cnPrivacyDialog != null) {
            DialogTask<LCnPrivacyAgreementDialog> dialogTask = this.cnPrivacyDialog;
            if (dialogTask != null) {
                dialogTask.cancel();
            }
            this.cnPrivacyDialog = null;
        }
        if (this.privacyDialog != null) {
            DialogTask<LPrivacyAgreementDialog> dialogTask = this.privacyDialog;
            if (dialogTask != null) {
                dialogTask.cancel();
            }
            this.privacyDialog = null;
        }
    }

    /**
     * The ChangeAccountDialogFactory instance is itself the DialogTask, so creating it and calling
     * enqueue is all the queuing needed; there is no activity check here.
     */
    public void showPermissionTipDialog(ConfirmCallback listener) {
        DialogTask<ChangeAccountDialog> dialogTask;
        // The assignment inside the condition repeats the null test on a local copy; cancel runs
        // only for an existing task.
        if (this.tipDialog != null && (dialogTask = this.tipDialog) != null) {
            dialogTask.cancel();
        }

        this.tipDialog = new ChangeAccountDialog.ChangeAccountDialogFactory(listener);

        DialogTask<ChangeAccountDialog> tipTask = this.tipDialog;
        if (tipTask != null) {
            tipTask.enqueue();
        }
    }

    /**
     * The activity parameter is not used; the RealNameNotifyQueueItem gets only the callback.
     */
    public void showConfirmDialog(Activity activity, ConfirmCallback confirmListener) {

        DialogTask<RealNameNotifyDialog> dialogTask;
        if (this.confirmDialog != null && (dialogTask = this.confirmDialog) != null) {
            dialogTask.cancel();
        }

        this.confirmDialog = new RealNameNotifyDialog.RealNameNotifyQueueItem(confirmListener);

        DialogTask<RealNameNotifyDialog> dialog = this.confirmDialog;
        if (dialog != null) {
            dialog.enqueue();
        }
    }

    /**
     * The activity parameter is not used; the earlier task is cancelled and a new
     * LoginAbnormalDialogFactory task is queued with the callback.
     */
    public void showSecondConfirmDialog(
            Activity activity,
            ConfirmCallback confirmListener) {

        DialogTask<LoginAbnormalDialog> dialogTask;
        if (this.secondConfirmDialog != null && (dialogTask = this.secondConfirmDialog) != null) {
            dialogTask.cancel();
        }

        this.secondConfirmDialog = new LoginAbnormalDialog.LoginAbnormalDialogFactory(confirmListener);

        DialogTask<LoginAbnormalDialog> dialog = this.secondConfirmDialog;
        if (dialog != null) {
            dialog.enqueue();
        }
    }

    /**
     * Queues a LoginConfirmDialogFactory task for the callback after cancelling the previous
     * agreement task.
     */
    public void showAgreementDialog(ConfirmCallback confirmListener) {

        DialogTask<LoginConfirmDialog> dialogTask;
        if (this.agreementDialog != null && (dialogTask = this.agreementDialog) != null) {
            dialogTask.cancel();
        }

        this.agreementDialog = new LoginConfirmDialog.LoginConfirmDialogFactory(confirmListener);

        DialogTask<LoginConfirmDialog> dialog = this.agreementDialog;
        if (dialog != null) {
            dialog.enqueue();
        }
    }

    /**
     * 显示等待中弹框
     */
    public void showWaitingDialog() {

        // Without an Activity, any existing waiting task is left untouched.
        if (this.activity == null) {
            return;
        }

        DialogTask<LoadingDialog> dialogTask;
        if (this.waitingDialog != null && (dialogTask = this.waitingDialog) != null) {
            dialogTask.cancel();
        }

        // A fresh task is created on every call; the cancelled earlier instance is simply
        // overwritten.
        this.waitingDialog = new LoadingDialog.LoadingDialogFactory();

        DialogTask<LoadingDialog> dialog = this.waitingDialog;
        if (dialog != null) {
            dialog.enqueue();
        }
    }

    /**
     * 显示提交弹框
     */
    public void showSubmitDialog(LoginListener submitCallback) {

        // Returns before cancelling anything when there is no Activity.
        if (this.activity == null) {
            return;
        }

        // Submitting replaces the waiting indicator, so the waiting task is cancelled but its
        // field is not cleared.
        if (this.waitingDialog != null) {
            DialogTask<LoadingDialog> dialogTask = this.waitingDialog;
            if (dialogTask != null) {
                dialogTask.cancel();
            }
        }

        DialogTask<SubmitDialog> dialogTask;
        if (this.submitDialog != null && (dialogTask = this.submitDialog) != null) {
            dialogTask.cancel();
        }

        // This guard repeats the check above; the new task captures submitCallback for its result.
        if (this.activity != null) {
            this.submitDialog = new SubmitDialog.SubmitDialogFactory(submitCallback);
        }

        DialogTask<SubmitDialog> dialog = this.submitDialog;
        if (dialog != null) {
            dialog.enqueue();
        }
    }

    /**
     * @param content 内容
     */
    public void setSubmitContent(String content) {
        // Updates the text of the current submit dialog. If there is no task, or getDialog returns
        // null, the call does nothing, so content set before the dialog exists is dropped.
        DialogTask<SubmitDialog> dialogTask = this.submitDialog;
        if (dialogTask != null) {
            SubmitDialog submitDialog = dialogTask.getDialog();
            if (submitDialog != null) {
                submitDialog.setContent(content);
            }
        }
    }

    /**
     * 关闭等待中弹框
     */
    public void dismissWaitingDialog() {

        // Cancels but keeps the reference, so a later dismissAllDialogs or show call cancels the
        // same task again.
        DialogTask<LoadingDialog> dialogTask;
        if (this.waitingDialog != null && (dialogTask = this.waitingDialog) != null) {
            dialogTask.cancel();
        }
    }

    /**
     * 显示下载失败错误弹框
     *
     * @param agreeListener dialog
     */
    public void showNetworkErrorDialog(DialogInterface.OnClickListener agreeListener) {
        // Returns early on a null Activity, before the waiting task is touched.
        if (this.activity == null) {
            return;
        }

        if (this.waitingDialog != null) {
            DialogTask<LoadingDialog> dialogTask = this.waitingDialog;
            if (dialogTask != null) {
                dialogTask.cancel();
            }
        }

        DialogTask<SubMessageDialog> dialogTask;
        if (this.networkErrorDialog != null && (dialogTask = this.networkErrorDialog) != null) {
            dialogTask.cancel();
        }

        if (this.activity != null) {
            Context context = this.activity;
            SubMessageDialog.SubMessageDialogFactory builder =
                    new SubMessageDialog.SubMessageDialogFactory(context);

            // Both buttons share agreeListener, so the listener has to tell "go_setting" from
            // "cancel" by the which argument it receives.
            this.networkErrorDialog = builder.setMessageRes(
                            ResourceLoaderKt.getStringId(context,
                                    "download_apk_net_error_hint")
                    )
                    .setPositiveButton(
                            ResourceLoaderKt.getStringId(context, "go_setting"),
                            agreeListener
                    )
                    .setNegativeButton(
                            ResourceLoaderKt.getStringId(context, "cancel"),
                            agreeListener
                    )
                    .getQueueItem();
        }

        // Enqueues the freshly built task; with a non-null Activity this is always the new one.
        DialogTask<SubMessageDialog> networkErrorTask = this.networkErrorDialog;
        if (networkErrorTask != null) {
            networkErrorTask.enqueue();
        }
    }

    /**
     * 关闭网络受限错误弹框
     */
    public void dismissNetworkErrorDialog() {
        // Unlike dismissTimeExpiredDialog, this clears the field, so a second call finds null and
        // does nothing.
        DialogTask<SubMessageDialog> dialogTask = this.networkErrorDialog;
        if (dialogTask != null) {
            dialogTask.cancel();
        }
        this.networkErrorDialog = null;
    }

    /**
     * 显示防沉迷弹框
     *
     * @param agreeListener DialogInterface.OnClickListener
     */
    public void showAddictionDialog(DialogInterface.OnClickListener agreeListener) {
        // Returns early on a null Activity, leaving any waiting task in place.
        if (this.activity == null) {
            return;
        }

        if (this.waitingDialog != null) {
            DialogTask<LoadingDialog> dialogTask = this.waitingDialog;
            if (dialogTask != null) {
                dialogTask.cancel();
            }
        }

        DialogTask<SubMessageDialog> dialogTask;
        if (this.addictionDialog != null && (dialogTask = this.addictionDialog) != null) {
            dialogTask.cancel();
        }

        if (this.activity != null) {
            Context context = this.activity;
            SubMessageDialog.SubMessageDialogFactory builder =
                    new SubMessageDialog.SubMessageDialogFactory(context);

            // setSingleButton(true) gives the dialog only the "quit" button, and agreeListener
            // receives its click.
            this.addictionDialog = builder.setSingleButton(true)
                    .setTitleRes(
                            ResourceLoaderKt.getStringId(context, "dear_user")
                    )
                    .setMessageRes(
                            ResourceLoaderKt.getStringId(context,
                                    "game_addiction_prevention_regulations_hint")
                    )
                    .setPositiveButton(
                            ResourceLoaderKt.getStringId(context, "quit"),
                            agreeListener
                    )
                    .getQueueItem();
        }
        DialogTask<SubMessageDialog> addictionTask = this.addictionDialog;
        if (addictionTask != null) {
            addictionTask.enqueue();
        }
    }

    /**
     * 显示游戏时间提醒框
     *
     * @param agreeListener DialogInterface.OnClickListener
     */
    public void showTimeExpiredDialog(DialogInterface.OnClickListener agreeListener) {

        // Unlike the other show methods there is no early return on a null Activity; the waiting
        // and earlier time-expired tasks are cancelled either way.
        if (this.waitingDialog != null) {
            DialogTask<LoadingDialog> dialogTask = this.waitingDialog;
            if (dialogTask != null) {
                dialogTask.cancel();
            }
        }

        DialogTask<SubMessageDialog> dialogTask;
        if (this.timeExpiredDialog != null && (dialogTask = this.timeExpiredDialog) != null) {
            dialogTask.cancel();
        }

        // A new task is built only when an Activity exists; otherwise the field keeps the task
        // that was just cancelled.
        if (this.activity != null) {
            Context context = this.activity;
            SubMessageDialog.SubMessageDialogFactory builder =
                    new SubMessageDialog.SubMessageDialogFactory(context);

            this.timeExpiredDialog = builder.setSingleButton(true)
                    .setTitleRes(
                            ResourceLoaderKt.getStringId(context, "dear_user")
                    )
                    .setMessageRes(
                            ResourceLoaderKt.getStringId(context, "time_has_expired")
                    )
                    .setPositiveButton(
                            ResourceLoaderKt.getStringId(context, "quit"),
                            agreeListener
                    )
                    .getQueueItem();
        }

        DialogTask<SubMessageDialog> timeExpiredTask = this.timeExpiredDialog;
        if (timeExpiredTask != null) {
            timeExpiredTask.enqueue();
        }
    }

    /**
     * 显示权限申明弹框
     */
    public void showPermissionDescDialog() {

        if (this.activity == null) {
            return;
        }

        // The waiting task is cancelled first, but an earlier permission description task is not
        // cancelled before the field is overwritten.
        if (this.waitingDialog != null) {
            DialogTask<LoadingDialog> dialogTask = this.waitingDialog;
            if (dialogTask != null) {
                dialogTask.cancel();
            }
        }

        if (this.activity != null) {

            GCLog.Companion.i("showPermissionDescDialog");
            // The queue item is built without arguments, so it does not receive the stored
            // Activity here.
            this.permissionDescDialog = new PermissionDescDialog.PermissionDescDialogQueueItem();
            DialogTask<PermissionDescDialog> dialogTask = this.permissionDescDialog;
            if (dialogTask != null) {
                dialogTask.enqueue();
            }
        }

        // Logs the task reference after queuing so the log shows whether a task exists.
        GCLog.Companion.i("showPermissionDescDialog->" + this.permissionDescDialog);
    }

    /**
     * 关闭游戏时间弹框
     */
    public void dismissTimeExpiredDialog() {
        // Cancels the task but keeps the field, so calling again cancels the same instance again.
        DialogTask<SubMessageDialog> dialogTask = this.timeExpiredDialog;
        if (dialogTask != null) {
            dialogTask.cancel();
        }
    }

    /**
     * 显示退出弹框
     */
    public void showExitDialog(ExitCallback exitCallback) {

        // With no Activity the method returns without calling exitCallback, so the caller gets no
        // onExit in that case.
        if (this.activity == null) {
            return;
        }
        // The quit dialog is queued only when debug mode is on and a non-empty region code is
        // stored. For example, debug on with region "" or null, or debug off, skips the dialog and
        // goes straight to onExit(3).
        boolean isDebugMode = GcPreferenceStore.INSTANCE.isDebugMode();
        if (isDebugMode) {
            String regionCode = GcPreferenceStore.INSTANCE.getRegionCode();
            boolean hasRegionCode = !(regionCode == null || regionCode.length() == 0);
            if (hasRegionCode) {
                if (this.waitingDialog != null) {
                    DialogTask<LoadingDialog> dialogTask = this.waitingDialog;
                    if (dialogTask != null) {
                        dialogTask.cancel();
                    }
                }

                if (this.activity != null) {
                    // The Builder instance is itself the DialogTask stored in exitDialog.
                    QuitGameDialog.Builder builder = new QuitGameDialog.Builder(exitCallback);
                    this.exitDialog = builder;
                }

                DialogTask<QuitGameDialog> exitTask = this.exitDialog;
                if (exitTask != null) {
                    exitTask.enqueue();
                }
                // Returning here means onExit is left to the quit dialog's own handling of
                // exitCallback.
                return;
            }
        }
        // Reached when the debug or region condition fails; the callback runs synchronously on the
        // caller's thread.
        exitCallback.onExit(3);
    }

    /**
     * 关闭所有弹框
     */
    public void dismissAllDialogs() {
        // 关闭等待弹框
        DialogTask<LoadingDialog> dialog = this.waitingDialog;
        // Each step reads the field into a local, cancels it if present, and then nulls the field,
        // so repeat calls do nothing.
        if (dialog != null) {
            dialog.cancel();
        }
        this.waitingDialog = null;
        // 占位弹框
        PlaceholderDialog placeholderDialog = this.loadingDialog;
        if (placeholderDialog != null) {
            // The placeholder is a plain dialog object, so it is dismissed directly, not cancelled
            // through a DialogTask.
            placeholderDialog.dismiss();
        }
        this.loadingDialog = null;
        // 隐私协议弹框
        DialogTask<LPrivacyAgreementDialog> lPrivacyAgreementDialog = this.privacyDialog;
        if (lPrivacyAgreementDialog != null) {
            lPrivacyAgreementDialog.cancel();
        }
        // Both privacy variants are cleared, matching dismissPrivacyDialogs.
        this.privacyDialog = null;
        DialogTask<LCnPrivacyAgreementDialog> cnPrivacyAgreementDialog = this.cnPrivacyDialog;
        if (cnPrivacyAgreementDialog != null) {
            cnPrivacyAgreementDialog.cancel();
        }
        this.cnPrivacyDialog = null;
        // 游戏提示弹框
        DialogTask<SubMessageDialog> messageDialogTask = this.gameTipDialog;
        if (messageDialogTask != null) {
            messageDialogTask.cancel();
        }
        this.gameTipDialog = null;
        // 权限申请弹框
        DialogTask<SubMessageDialog> dismissPermissionDialogTask = this.permissionDialog;
        if (dismissPermissionDialogTask != null) {
            dismissPermissionDialogTask.cancel();
        }
        this.permissionDialog = null;
        // 公告弹框
        DialogTask<SubMessageDialog> noticeDialogTask = this.noticeDialog;
        if (noticeDialogTask != null) {
            noticeDialogTask.cancel();
        }
        this.noticeDialog = null;
        // 网络错误弹框
        DialogTask<SubMessageDialog> networkErrorDialogTask = this.networkErrorDialog;
        if (networkErrorDialogTask != null) {
            networkErrorDialogTask.cancel();
        }

        // Tasks for submit, addiction, time-expired, permission description, exit and the four
        // confirm-style dialogs are not touched here.
        this.networkErrorDialog = null;
    }

    /**
     * Positive button of the overseas dialog: it reports a click with agree=true, then forwards to
     * the caller's listener. The null check throws before any report if listener is null.
     */
    private static final void onPrivacyAgreeClicked(boolean isSignUpdate, DialogInterface.OnClickListener listener, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        EventTracker.instance.reportClickWithType(isSignUpdate, true);
        listener.onClick(dialog, which);
    }

    /**
     * Negative button: reports agree=false before forwarding, so cancel clicks are tracked
     * separately from agree clicks.
     */
    private static final void onPrivacyDisagreeClicked(boolean isSignUpdate, DialogInterface.OnClickListener listener, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        EventTracker.instance.reportClickWithType(isSignUpdate, false);
        listener.onClick(dialog, which);
    }

    /**
     * Neutral button: it reports the same agree=true event as the positive button, so the two
     * clicks cannot be told apart in the report.
     */
    private static final void onPrivacySecondAgreeClicked(boolean isSignUpdate, DialogInterface.OnClickListener listener, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        EventTracker.instance.reportClickWithType(isSignUpdate, true);
        listener.onClick(dialog, which);
    }

    /**
     * Positive button of the LCnPrivacyAgreementDialog: before forwarding, it copies the stored
     * recommendation and notification switches into AssistantSettings, so those settings are
     * applied only on this click.
     */
    private static final void onChinaPrivacyAgreeClicked(boolean isSignUpdate, DialogInterface.OnClickListener listener, DialogInterface dialog, int which) {
        try {
            Intrinsics.checkNotNullParameter(listener, "listener");
            EventTracker.instance.reportClickWithType(isSignUpdate, true);
            GCLog.Companion.i("choose isGamePersonaliseRecommend -> " + GcPreferenceStore.INSTANCE.isGamePersonaliseRecommend2());
            GCLog.Companion.i("choose isShowNotifications -> " + GcPreferenceStore.INSTANCE.isShowNotifications2());
            AssistantSettings.getInstance()
                    .setPersonaliseRecommend(GcPreferenceStore.INSTANCE.isGamePersonaliseRecommend2());
            AssistantSettings.getInstance().setShowNotifications(GcPreferenceStore.INSTANCE.isShowNotifications2());
            listener.onClick(dialog, which);
        } catch (Throwable throwable) {
            // sneakyThrow never returns; the throw keyword only satisfies the compiler, and the
            // caught Throwable propagates unchanged.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Negative button of LCnPrivacyAgreementDialog: reports agree=false, then forwards; no
     * settings are copied.
     */
    private static final void onChinaPrivacyDisagreeClicked(boolean isSignUpdate, DialogInterface.OnClickListener listener, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        EventTracker.instance.reportClickWithType(isSignUpdate, false);
        listener.onClick(dialog, which);
    }

    /**
     * Neutral button of LCnPrivacyAgreementDialog: reports agree=true and forwards without copying
     * the settings that the positive handler applies.
     */
    private static final void onChinaPrivacyConfirmClicked(boolean isSignUpdate, DialogInterface.OnClickListener listener, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        EventTracker.instance.reportClickWithType(isSignUpdate, true);
        listener.onClick(dialog, which);
    }

    // 原样抛出受检异常，不做包装
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so no ClassCastException occurs and any Throwable,
        // checked or not, is rethrown as the same object.
        throw (T) thrown;
    }
}

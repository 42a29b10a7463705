/*
 * Routes dialog requests to one shared dialog manager that is kept for as long as its activity
 * stays alive. Every public call first obtains that manager through ensureDialogManager for the
 * given activity, then forwards to a single manager method and passes any callback straight
 * through. The two showDialog overloads also record their click listener, and the region variant
 * records whether its dialog may be cancelled, so later code can read both. runWhenVisible follows
 * the same path, but only once LJointOperationService hands over a visible activity.
 */
package com.hihonor.gamecenter.lcore.dialog.helper

import android.app.Activity
import android.content.DialogInterface
import com.hihonor.gamecenter.gcjointsdk.sdk.callback.ExitCallback
import com.hihonor.gamecenter.lcore.account.listener.LoginListener
import com.hihonor.gamecenter.lcore.dialog.dialogs.DialogManager as LDialogManage
import com.hihonor.gamecenter.lcore.lib.LJointOperationService
import com.hihonor.gamecenter.lcore.lib.authorize.ConfirmCallback

object DialogHelper {

    /**
     * Built from the activity passed in and reused until another activity is passed once that one
     * is finishing or destroyed.
     */
    private var dialogManager: LDialogManage? = null

    // Last click listener passed to showDialog; reading it before any dialog was shown throws.
    lateinit var listener: DialogInterface.OnClickListener

    /**
     * Written only by the five-argument showDialog, so it stays false until that runs and
     * afterwards keeps the last value passed.
     */
    private var cancelable: Boolean = false

    fun isCancelable(): Boolean {
        return cancelable
    }

    // Lazily creates the shared dialog manager on first use, and again once its activity is gone.
    private fun ensureDialogManager(activity: Activity): LDialogManage {
        var manager = dialogManager
        val owner = manager?.activity
        // Since && binds tighter than ||, a manager is replaced only when none exists, or when the
        // requested activity is a different object and the stored one is null, finishing or
        // destroyed; for example, asking with activity B while A is still live keeps A's manager,
        // so the dialog is routed through A's manager.
        if (manager == null || owner !== activity && (owner == null || owner.isFinishing || owner.isDestroyed)) {
            // Stored at once so that later calls with the same activity, or while this activity
            // stays live, reuse it instead of building another.
            manager = LDialogManage(activity)
            dialogManager = manager
        }
        return manager
    }

    fun showDialog(title: String?, content: String?, activity: Activity, listener: DialogInterface.OnClickListener) {
        // Stored before the dialog opens, so the property already holds this listener when any
        // button callback runs.
        this.listener = listener
        dialogManager = ensureDialogManager(activity)
        dialogManager?.showPrivacyDialog(title, content, activity, listener)
    }

    fun showDialog(title: String?, content: String?, activity: Activity, canCancel: Boolean, listener: DialogInterface.OnClickListener) {
        // Recorded before the dialog is shown, so isCancelable reports the value of the most
        // recent region dialog, even after that dialog has closed.
        cancelable = canCancel
        this.listener = listener
        dialogManager = ensureDialogManager(activity)
        dialogManager?.showRegionPrivacyDialog(title, content, activity, canCancel, listener)
    }

    fun dismissDialog(activity: Activity) {
        // Dismissing also goes through ensureDialogManager, so when no manager exists yet, one is
        // built for this activity just to serve this call.
        dialogManager = ensureDialogManager(activity)
        dialogManager?.dismissPrivacyDialogs()
    }

    fun showTipDialog(activity: Activity) {
        dialogManager = ensureDialogManager(activity)
        dialogManager?.showWaitingDialog()
    }

    fun showAgreeDialog(activity: Activity, agreeListener: DialogInterface.OnClickListener) {
        dialogManager = ensureDialogManager(activity)
        dialogManager?.showNetworkErrorDialog(agreeListener)
    }

    fun showSubmitDialog(activity: Activity, submitCallback: LoginListener) {
        dialogManager = ensureDialogManager(activity)
        dialogManager?.showSubmitDialog(submitCallback)
    }

    fun showConfirmDialog(activity: Activity, confirmListener: ConfirmCallback) {
        dialogManager = ensureDialogManager(activity)
        dialogManager?.showConfirmDialog(activity, confirmListener)
    }

    fun showSecondaryConfirmDialog(activity: Activity, confirmListener: ConfirmCallback) {
        dialogManager = ensureDialogManager(activity)
        dialogManager?.showSecondConfirmDialog(activity, confirmListener)
    }

    fun showSimpleConfirmDialog(activity: Activity, confirmListener: ConfirmCallback) {
        dialogManager = ensureDialogManager(activity)
        dialogManager?.showAgreementDialog(confirmListener)
    }

    fun showFailDialog(activity: Activity, failMessage: String) {
        dialogManager = ensureDialogManager(activity)
        // failMessage goes to the manager's submit-content setter; no separate dialog is opened
        // here.
        dialogManager?.setSubmitContent(failMessage)
    }

    fun dismissLoadingDialog(activity: Activity) {
        dialogManager = ensureDialogManager(activity)
        dialogManager?.dismissWaitingDialog()
    }

    fun showRetryDialog(activity: Activity) {
        dialogManager = ensureDialogManager(activity)
        dialogManager?.dismissNetworkErrorDialog()
    }

    fun showPolicyDialog(activity: Activity, agreeListener: DialogInterface.OnClickListener) {
        dialogManager = ensureDialogManager(activity)
        dialogManager?.showAddictionDialog(agreeListener)
    }

    fun showPrivacyDialog(activity: Activity, agreeListener: DialogInterface.OnClickListener) {
        dialogManager = ensureDialogManager(activity)
        dialogManager?.showTimeExpiredDialog(agreeListener)
    }

    fun showUpdateDialog(activity: Activity) {
        dialogManager = ensureDialogManager(activity)
        dialogManager?.showPermissionDescDialog()
    }

    fun showNoticeDialog(activity: Activity) {
        dialogManager = ensureDialogManager(activity)
        dialogManager?.dismissTimeExpiredDialog()
    }

    fun showExitDialog(activity: Activity, exitCallback: ExitCallback) {
        dialogManager = ensureDialogManager(activity)
        dialogManager?.showExitDialog(exitCallback)
    }

    // Defers showing the dialog until an activity is visible.
    fun runWhenVisible(listener: ConfirmCallback) {
        // The dialog is shown from the callback, so the activity comes from the visible one at
        // that moment. It only reaches the manager if none is built for a live activity.
        LJointOperationService.runOnVisible { activity: Activity ->
            dialogManager = ensureDialogManager(activity)
            // The listener is captured by the lambda and reaches the manager only when the
            // callback fires, so nothing is shown for this call if it never fires.
            dialogManager?.showPermissionTipDialog(listener)
        }
    }
}

/*
 * Handles the outcome of downloading a game install package by driving a floating progress view
 * and follow-up dialogs through LJointOperationService's dialog manager, and by reporting events
 * to EventTracker. onStart opens the view with a cancel action, onProgress updates it, and
 * onSuccess passes the file path on. onCancel and onError also notify the service's
 * installCallback and installResultListener. The activity is only held through a weak reference.
 */
package com.hihonor.gamecenter.lcore.lib

import android.app.Activity
import com.hihonor.gamecenter.gcjointsdk.app.AppTraces
import com.hihonor.gamecenter.gcjointsdk.utils.getStringId
import com.hihonor.gamecenter.lcore.lib.bean.LApkDownloadInfoBean
import com.hihonor.gamecenter.lcore.lib.analytics.EventTracker
import com.hihonor.gamecenter.lcore.lib.download.DownloadCallback
import com.hihonor.gamecenter.lcore.lib.download.ErrorCallback
import com.liulishuo.okdownload.DownloadTask
import java.lang.ref.WeakReference

/**
 * 下载游戏安装包结果回调
 *
 */
internal class DownloadInstallCallback(
    private val silentInstall: Boolean,
    private val activityRef: WeakReference<Activity?>,
    private val errorCallback: ErrorCallback?,
    private val apkInfo: LApkDownloadInfoBean

) : DownloadCallback() {

    override fun onStart(task: DownloadTask) {
        EventTracker.instance.reportToastShown(silentInstall)
        EventTracker.instance.reportDownloadRetry()
        LJointOperationService.dialogManagerFor(
            LJointOperationService,
            activityRef
        )
            .showFloatingView(silentInstall) {
                // This is the floating view's cancel action: it stops this task. setMessage is
                // applied only if showFloatingView returned a view.
                task.cancel()
                EventTracker.instance.reportDownloadResume()
            }?.setMessage(getStringId(AppTraces.application, "game_service_downloading"))
    }

    /**
     * The progress value is passed through unchanged; if no floating view is showing, the safe
     * call drops the update.
     */
    override fun onProgress(task: DownloadTask, progress: Int) {
        LJointOperationService.dialogManagerFor(
            LJointOperationService,
            activityRef
        )
            .floatingView?.setProgress(progress)
    }

    override fun onSuccess(filePath: String) {
        EventTracker.instance.reportDownloadStart()
        LJointOperationService.showDownloadSuccessFor(
            LJointOperationService,
            activityRef, filePath, true, silentInstall
        )

    }

    override fun onCancel() {
        val dialog = LJointOperationService.dialogManagerFor(
            LJointOperationService,
            activityRef
        )
            .floatingView
        // The cancel text stays visible for 500 ms before the view closes; nothing happens when no
        // floating view exists.
        dialog?.setMessage(getStringId(AppTraces.application, "download_cancel"))
            ?.dismissDelayed(500)
        LJointOperationService.installCallback?.onStop()
        // On cancel the result listener gets code 504 as an error.
        LJointOperationService.installResultListener?.let { callback ->
            callback.onError(
                504,
                "HONOR ID cancel the installation"
            )
        }
    }

    override fun onError() {
        EventTracker.instance.reportInstallStart()
        // The first dialog button retries installDownloadedApkFor with the same apkInfo and flags.
        // The second reports failure with 511 for a silent install and 506 otherwise.
        LJointOperationService.showDownloadErrorDialogFor(
            LJointOperationService,
            activityRef, errorCallback,
            { dialog, _ ->
                dialog?.dismiss()
                LJointOperationService.installDownloadedApkFor(
                    LJointOperationService,
                    apkInfo,
                    activityRef,
                    silentInstall,
                    errorCallback
                )
            }, { dialog, _ ->
                dialog?.dismiss()
                if (silentInstall) {
                    errorCallback?.onFailure(
                        511, "HONOR ID filed the installation"
                    )
                } else {
                    errorCallback?.onFailure(
                        506, "HONOR ID filed the installation"
                    )
                }
            }
        )
        // These run right after the dialog is shown, before the user picks a button, so the result
        // listener gets a 506 warning regardless of the later choice.
        LJointOperationService.installCallback?.onStop()
        LJointOperationService.installResultListener?.let { callback ->
            callback.onWarning(
                506, "HONOR ID cancel the installation"
            )
        }
    }
}

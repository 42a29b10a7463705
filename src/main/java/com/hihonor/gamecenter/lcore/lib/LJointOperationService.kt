package com.hihonor.gamecenter.lcore.lib

import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Process
import com.hihonor.dlinstall.InstallInfo
import com.hihonor.gamecenter.lcore.lib.InstallLauncher
import com.hihonor.gamecenter.gcjointsdk.app.AppTraces
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog
import com.hihonor.gamecenter.gcjointsdk.utils.getStringId
import com.hihonor.gamecenter.lcore.lib.bean.AppInfoBtoBean
import com.hihonor.gamecenter.lcore.lib.bean.LApkDownloadInfoBean
import com.hihonor.gamecenter.lcore.lib.dialog.PermissionTipDialogManager
import com.hihonor.gamecenter.lcore.lib.dialog.TipDialog
import com.hihonor.gamecenter.lcore.lib.dialog.queue.DialogStateListener
import com.hihonor.gamecenter.lcore.lib.download.DownloadCallback
import com.hihonor.gamecenter.lcore.lib.download.DownloadReporter
import com.hihonor.gamecenter.lcore.lib.download.ErrorCallback
import com.hihonor.gamecenter.lcore.lib.listener.ApkUpdateListener
import com.hihonor.gamecenter.lcore.lib.authorize.ConfirmCallback
import com.hihonor.gamecenter.lcore.lib.listener.DownloadConfirmListener
import com.hihonor.gamecenter.lcore.lib.authorize.ProgressListener
import com.hihonor.gamecenter.lcore.lib.analytics.EventTracker
import com.hihonor.gamecenter.lcore.lib.utils.EnvironmentUtils
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore
import com.hihonor.gamesdk.okdownload.DownloadTask
import java.io.IOException
import java.lang.ref.WeakReference

internal object LJointOperationService {
    private const val TAG = "LJointOperationService"

    /**
     * Weak references keep this list from holding activities in memory.
     */
    private val activityList: MutableList<WeakReference<Activity>> = mutableListOf()

    /**
     * Records every created activity in activityList when registered with the Application.
     */
    internal class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            addActivity(activity)
            GCLog.i(TAG, "activity onActivityCreated $activity")
            GCLog.i(TAG, "activity onActivityCreated activityList.size ${activityList.size}")
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {

        }

        override fun onActivityPaused(activity: Activity) {
            GCLog.i(TAG, "activity onActivityPaused ${activityList.size}")
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
            activityList.remove(WeakReference(activity))
            GCLog.i(TAG, "activity onActivityDestroyed $activity")
            GCLog.i(TAG, "activity onActivityDestroyed activityList.size ${activityList.size}")
        }
    }

    private fun addActivity(activity: Activity) {
        activityList.add(WeakReference(activity))
    }

    /**
     * Offers to open the system settings screen.
     */
    private val goSettingsAction: (Activity) -> Unit = {
        activityDialogHelper(it).showGoSettingsDialog { di, _ ->
            val intent = Intent("android.settings.SETTINGS")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                it.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // no settings screen available, just close the dialog
            }
            // The dialog closes whether or not the settings screen could be opened.
            di.dismiss()
        }
    }

    /**
     * Asks whether the GC content should be downloaded.
     */
    private fun downloadGcDialogAction(listener: DownloadConfirmListener): (Activity) -> Unit = {
        PermissionTipDialogManager.TipDialogAction(it)
            .message(getStringId(AppTraces.getApplication(), "download_gc_content"))
            .positiveButton(getStringId(AppTraces.getApplication(), "download")) { di, _ ->
                di.dismiss()
                listener.onConfirm()
            }
            .negativeButton(getStringId(AppTraces.getApplication(), "cancel")) { di, _ ->
                di.dismiss()
                // The refusal is stored before the listener runs, so onCancel already sees it.
                GcPreferenceStore.setDownloadGcDialogCancelled(true)
                listener.onCancel()
            }
            .create()
            .show()
    }

    /**
     * installInfo must be non-null by the time the action runs, or it throws NullPointerException.
     */
    private fun installAction(installInfo: InstallInfo?): (Activity) -> Unit = {
        InstallLauncher.launch(it, installInfo!!, 0)
    }

    private class TipDialogCallback(private val activity: Activity) : TipDialog.ClickListener {

        override fun onConfirm() {
            GcPreferenceStore.setGcFloatTipShown(true)
            GCLog.i(TAG, "showGCFloatTipDialog onClickPositiveButton")
            // 2023: request code
            EnvironmentUtils.openGameCenter(activity, 2023)
        }

        override fun onCancel() {
            setGCServiceTimestamp(false)
            // Confirm and cancel both mark the tip as shown, so it is offered once whatever the
            // choice.
            GcPreferenceStore.setGcFloatTipShown(true)
            GCLog.i(TAG, "showGCFloatTipDialog onClickNegativeButton")
            onTipDialogClosed()
        }
    }

    /**
     * Wraps a ConfirmCallback so both outcomes are reported to EventTracker before the wrapped
     * callback runs. Only success updates the GC service timestamp.
     */
    private class InstallCallbackWrapper(private val callback: ConfirmCallback) : ConfirmCallback {

        override fun onSuccess() {
            setGCServiceTimestamp(EnvironmentUtils.isGameCenterInstalled())
            EventTracker.reportCheckFinished()
            callback.onSuccess()
        }

        override fun onError(code: Int, message: String?) {
            EventTracker.reportCheckFinished()
            callback.onError(code, message)
        }
    }

    private class VersionCheckListener(
        private val wActivity: WeakReference<Activity>,
        private val listener: ApkUpdateListener?,
        private val packageName: String
    ) : ApkUpdateListener {

        /**
         * Loading is dismissed before anything else, in both the result and the error path.
         * Missing bean or data skips the dialog but still reports hasUpdate as true.
         */
        override fun onResult(hasUpdate: Boolean, bean: LApkDownloadInfoBean?) {
            dialogHelper(wActivity).dismissLoading()
            if (hasUpdate) {
                bean?.data?.let { data ->
                    EventTracker.reportNewVersion(packageName, data.versionName)
                    GcPreferenceStore.setLatestVersionName(data.versionName)
                    // a declined optional update is not offered again within one week
                    if (!data.isForced && GcPreferenceStore.isUpdateRefuseLimitEnabled() &&
                        System.currentTimeMillis() - GcPreferenceStore.getUpdateRefuseTime() < 604800000L
                    ) {
                        // The early return keeps the listener to a single onResult, with false,
                        // while a declined optional update is held back.
                        listener?.onResult(false, bean)
                        return
                    }
                    dialogHelper(wActivity).showUpdateDialog(data.isForced) { di, which ->
                        di.dismiss()
                        when (which) {
                            DialogInterface.BUTTON_POSITIVE -> {
                                downloadAndInstallApk(bean, wActivity, data.isForced, object : ErrorCallback {
                                    override fun onFailure(errCode: Int, message: String) {
                                        listener?.onError(errCode, message)
                                    }
                                })
                            }

                            DialogInterface.BUTTON_NEGATIVE -> {
                                listener?.onError(501, "HONOR ID refuse to install")
                                // This stored time is what the one-week check reads. Forced
                                // updates never set it, so they are always offered again.
                                if (!data.isForced && GcPreferenceStore.isUpdateRefuseLimitEnabled()) {
                                    GcPreferenceStore.setUpdateRefuseTime(System.currentTimeMillis())
                                }
                            }
                        }
                    }
                }
            } else {
                GCLog.d(TAG, "service apk no update.")
            }
            // When the update dialog is shown, this runs right after it opens, before the user
            // chooses. A later choice may then add onError.
            listener?.onResult(hasUpdate, bean)
        }

        override fun onError(code: Int, message: String) {
            dialogHelper(wActivity).dismissLoading()
            listener?.onError(code, message)
        }
    }

    /**
     * Mirrors download progress in a progress dialog, then forwards each event to the optional
     * callback.
     */
    private class DownloadInstallListener(
        private val wActivity: WeakReference<Activity>,
        private val appInfoBtoBean: AppInfoBtoBean,
        private val callback: DownloadCallback?,
        private val onAutoSelfCheckListener: ProgressListener
    ) : DownloadCallback() {

        override fun onStart(task: DownloadTask) {
            dialogHelper(wActivity).showProgressDialog(appInfoBtoBean.forceUpdate, false) {
                task.x()
            }?.setMessageRes(getStringId(AppTraces.getApplication(), "game_service_downloading"))
            callback?.onStart(task)
        }

        override fun onProgress(task: DownloadTask, progress: Int) {
            dialogHelper(wActivity).getProgressDialog()?.setProgress(progress)
            callback?.onProgress(task, progress)
        }

        @Throws(IOException::class)
        override fun onSuccess(filePath: String) {
            // If installing throws IOException, callback.onSuccess is skipped and the exception
            // reaches the caller.
            installAndDeleteApk(wActivity, filePath, false, false)
            callback?.onSuccess(filePath)
        }

        override fun onCancel() {
            // The cancel message stays visible for 500 ms before the dialog closes.
            dialogHelper(wActivity).getProgressDialog()
                ?.setMessageRes(getStringId(AppTraces.getApplication(), "download_cancel"))
                ?.dismissDelayed(500L)
            callback?.onCancel()
        }

        override fun onError() {
            showDownloadErrorDialog(
                wActivity,
                object : ErrorCallback {
                    override fun onFailure(errCode: Int, message: String) {
                    }
                },
                { di, _ ->
                    di.dismiss()
                    // A retry starts a new download with the same listeners, so the caller sees a
                    // second onStart.
                    downloadAppFor(appInfoBtoBean, wActivity, onAutoSelfCheckListener, callback)
                },
                { di, _ ->
                    di?.dismiss()
                    // The listener is told first because killing the process ends everything after
                    // it.
                    if (appInfoBtoBean.forceUpdate) {
                        // a forced update that is not installed ends the app
                        onAutoSelfCheckListener.onError(302, "Cancel the installation")
                        Process.killProcess(Process.myPid())
                    } else {
                        onAutoSelfCheckListener.onComplete()
                    }
                }
            )
            // This fires as soon as the error dialog is shown, not after the user picks retry or
            // cancel.
            callback?.onError()
        }
    }

    /**
     * Starts the download when the dialog is shown and completes the listener when it is hidden.
     */
    private class DownloadTaskCallback(
        private val listener: ProgressListener,
        private val appInfoBtoBean: AppInfoBtoBean,
        private val wActivity: WeakReference<Activity>
    ) : DialogStateListener {

        override fun onShow() {
            EventTracker.reportDialogClick("1", "2", DownloadReporter.getReportSource())
            // A new download starts only when retryDownloadOrRedirect returns false.
            if (!retryDownloadOrRedirect(listener)) {
                downloadAppFor(appInfoBtoBean, wActivity, listener, DownloadTaskForwarder(listener))
            }
        }

        override fun onHide() {
            EventTracker.reportDialogClick("2", "2", DownloadReporter.getReportSource())
            listener.onComplete()
        }
    }

    /**
     * Maps download outcomes onto a ProgressListener: cancel becomes onComplete and error becomes
     * code 502. Success reports nothing here.
     */
    private class DownloadTaskForwarder(private val listener: ProgressListener) : DownloadCallback() {

        override fun onCancel() {
            listener.onComplete()
        }

        override fun onError() {
            listener.onError(502, "Download error")
        }

        override fun onSuccess(filePath: String) {
        }
    }
}

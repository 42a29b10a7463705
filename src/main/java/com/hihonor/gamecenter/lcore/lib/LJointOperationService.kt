/*
 * Acts as the SDK's single entry point inside the host game: it keeps weak references to the
 * host's activities, starts the SDK's parts once, and passes privacy choices and country codes to
 * JointServiceHelper. It checks with the server for newer versions of the account service APK and
 * of the game itself, on an IO thread. When a newer version is accepted, it queues a download with
 * DownloadManager and hands the file to ApkInstaller. Dialogs go through one cached DialogManager
 * per activity, kept in dialogManager. Pending callers wait in serviceUpdateCallback,
 * installCallback and readyCallback until onHostDestroy completes them or release drops them.
 * configure is meant to run before init, since init's parts log through GCLog.
 */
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
import com.hihonor.gamecenter.lcore.lib.dialog.PlainDialog
import com.hihonor.gamecenter.lcore.lib.dialog.queue.DialogStateListener
import com.hihonor.gamecenter.lcore.lib.download.DownloadCallback
import com.hihonor.gamecenter.lcore.lib.download.DownloadReporter
import com.hihonor.gamecenter.lcore.lib.download.ErrorCallback
import com.hihonor.gamecenter.lcore.lib.listener.ApkUpdateListener
import com.hihonor.gamecenter.lcore.lib.authorize.ConfirmCallback
import com.hihonor.gamecenter.lcore.lib.authorize.UpdateCallback
import com.hihonor.gamecenter.lcore.lib.authorize.ProgressListener
import com.hihonor.gamecenter.lcore.lib.analytics.EventTracker
import com.hihonor.gamecenter.lcore.lib.utils.EnvironmentUtils
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore
import com.liulishuo.okdownload.DownloadTask
import android.view.View
import com.google.gson.Gson
import com.hihonor.gamecenter.lcore.account.login.LoginOperationService
import com.hihonor.gamecenter.lcore.dialog.helper.DialogHelper
import com.hihonor.gamecenter.lcore.lib.account.AccountManager
import com.hihonor.gamecenter.lcore.lib.agreement.GameAssistantHelper
import com.hihonor.gamecenter.lcore.lib.analytics.ReportManager
import com.hihonor.gamecenter.lcore.lib.api.service.ApiClientFactory
import com.hihonor.gamecenter.lcore.lib.authorize.AppInfoCallback
import com.hihonor.gamecenter.lcore.lib.authorize.FailureCallback
import com.hihonor.gamecenter.lcore.lib.authorize.FinishCallback
import com.hihonor.gamecenter.lcore.lib.authorize.ReadyCallback
import com.hihonor.gamecenter.lcore.lib.authorize.RequestCallback
import com.hihonor.gamecenter.lcore.lib.authorize.StateCallback
import com.hihonor.gamecenter.lcore.lib.bean.LApkInfoReq
import com.hihonor.gamecenter.lcore.lib.bean.LGetAppsUpdateResp
import com.hihonor.gamecenter.lcore.lib.bean.LSelfUpdateReq
import com.hihonor.gamecenter.lcore.lib.bean.base.LSenderDataProviders
import com.hihonor.gamecenter.lcore.lib.dialog.DialogManager
import com.hihonor.gamecenter.lcore.lib.download.DownloadManager
import com.hihonor.gamecenter.lcore.lib.download.DownloadRouter
import com.hihonor.gamecenter.lcore.lib.download.DownloadTaskInfo
import com.hihonor.gamecenter.lcore.lib.download.SdkInitializer
import com.hihonor.gamecenter.lcore.lib.floatservice.JointServiceHelper
import com.hihonor.gamecenter.lcore.lib.utils.ApiCallTask
import com.hihonor.gamecenter.lcore.lib.utils.ApkInstaller
import com.hihonor.gamecenter.lcore.lib.utils.ThreadPoolManager
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference

/**
 * A Kotlin object, so every caller in the process shares the fields below; the methods that take a
 * service parameter can only ever receive this same instance.
 */
internal object LJointOperationService {
    private const val TAG = "LJointOperationService"

    /**
     * Weak references let finished activities be collected while still listed; finishAllActivities
     * skips entries whose activity is already gone.
     */
    private val activityList: MutableList<WeakReference<Activity>> = mutableListOf()

    internal class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {

        // Each newly created activity instance adds one entry; a recreated activity is a new
        // instance and gets its own entry.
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

        // Removes by identity, so only entries for this exact instance go; references that were
        // already cleared do not match a non-null activity and stay in the list.
        override fun onActivityDestroyed(activity: Activity) {
            activityList.removeAll { it.get() === activity }
            GCLog.i(TAG, "activity onActivityDestroyed $activity")
            GCLog.i(TAG, "activity onActivityDestroyed activityList.size ${activityList.size}")
        }
    }

    /**
     * Nothing checks for duplicates; the lifecycle calls this once per created instance.
     */
    private fun addActivity(activity: Activity) {
        activityList.add(WeakReference(activity))
    }

    private const val GAME_CENTER = "com.hihonor.gamecenter"
    private const val HONOR_ID = "com.hihonor.id"

    /**
     * The one tracker of the host's activities; the local dispatcher forwards each activity
     * callback to it.
     */
    val activityTracker = ActivityLifecycleTracker()

    /**
     * Guards init so that its starts run at most once per process.
     */
    private var initialized = false

    /**
     * Set while the player has used Game Center's floating window, so a new connection registers
     * it again.
     */
    var silentFlag: Boolean? = null

    /**
     * onActivityResult calls its onResume after either installer request code comes back;
     * setInstallCallbacks sets it and release clears it.
     */
    var installCallback: StateCallback? = null

    var installResultListener: RequestCallback? = null

    /**
     * Set by setInstallCallbacks; onHostDestroy calls onReady without clearing it, while release
     * clears it without calling it.
     */
    private var readyCallback: ReadyCallback? = null

    /** The caller of a service APK check that still waits for the install to finish. */
    private var serviceUpdateCallback: UpdateCallback? = null

    /**
     * Cached by dialogHelper for the activity currently in use; onHostDestroy and release release
     * it and set it to null, so the next dialog builds a fresh manager.
     */
    private var dialogManager: DialogManager? = null

    /**
     * Holds at most one tip; showPrivacyDialog dismisses the previous one before it stores a new
     * one.
     */
    private var tipDialogManager: PermissionTipDialogManager? = null

    /**
     * Returns the object so a caller can chain configure(...).init(application).
     */
    fun configure(builder: LGCJointOperationBuilder): LJointOperationService {
        GCLog.enable(builder.enableLog)
        // The account-info request reads the host's cloud address from here.
        GcPreferenceStore.INSTANCE.setPushToken(builder.cpCloudUrl)
        return this
    }

    /**
     * The one-time starts of the SDK's parts; later calls change nothing.
     */
    fun init(application: Application) {
        // The flag is set before the parts start, so a second call returns here even if the first
        // call has not finished.
        if (initialized) {
            return
        }
        initialized = true
        ReportManager.INSTANCE.init(true)
        SdkInitializer.init(application)
        GameAssistantHelper.INSTANCE.init(application)
        JointServiceHelper.INSTANCE.initBinder()
    }

    /**
     * Runs action on the main thread with the foreground activity; while there is none that is
     * usable, it looks again every second.
     */
    fun runOnVisible(action: (Activity) -> Unit) {
        // The foreground activity is looked up on the main thread, where its finishing and
        // destroyed states are read before the action gets it.
        ThreadPoolManager.runOnMainThread {
            val activity = AppTraces.getForegroundActivity()
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                GCLog.i(TAG, "runOnVisible waiting for an activity")
                // Each retry posts a fresh runOnVisible, so the action runs once, with the first
                // usable activity; there is no retry limit, so it polls every 1000 ms until an
                // activity appears.
                ThreadPoolManager.postToMainThreadDelayed({ runOnVisible(action) }, 1000L)
            } else {
                action(activity)
            }
        }
    }

    fun finishAllActivities() {
        // Works on a copy, because finishing leads to onActivityDestroyed, which removes entries
        // from activityList.
        activityList.toList().forEach { it.get()?.finish() }
    }

    fun exitApp() {
        finishAllActivities()
        // finish() does not wait, so the process may be killed before the activities have been
        // destroyed.
        Process.killProcess(Process.myPid())
    }

    fun clearUserData() {
        LoginOperationService.INSTANCE.clearLoginData()
    }

    /**
     * A caller still waiting on a service APK check is completed through its wrapper's onSuccess,
     * which also stamps the tip time and reports the install end; readyCallback hears onReady but
     * stays set.
     */
    fun onHostDestroy() {
        dialogManager?.release()
        dialogManager = null
        serviceUpdateCallback?.onSuccess()
        serviceUpdateCallback = null
        readyCallback?.onReady()
    }

    /**
     * Drops every pending callback without calling it, so a caller waiting on a service APK check
     * gets no result after this.
     */
    fun release() {
        dialogManager?.release()
        dialogManager = null
        tipDialogManager?.dismiss()
        tipDialogManager = null
        serviceUpdateCallback = null
        installCallback = null
        readyCallback = null
    }

    /** Tells Game Center about the game's state, e.g. when its floating layer is to go. */
    fun reportPrivacyType(lifecycle: String) {
        JointServiceHelper.INSTANCE.syncGameLifecycle(lifecycle, true)
    }

    /** The player agreed to the privacy statement for this country. */
    fun applyCountryCodeOverride(countryCode: String) {
        JointServiceHelper.INSTANCE.savePrivacyCountry(countryCode)
    }

    /** The player agreed to the latest version of the statement for this country. */
    fun applyCountryCode(countryCode: String) {
        JointServiceHelper.INSTANCE.addUpdateCountry(countryCode)
    }

    /** The player has not agreed for the current country. */
    fun reportCountryCode() {
        // Uses the GRS issue country code, whereas requestPrivacyAgreement and the APK request use
        // getGrsCountryCode.
        JointServiceHelper.INSTANCE.removePrivacyCountry(EnvironmentUtils.INSTANCE.getGrsIssueCountryCode())
    }

    /** The statement for the current country changed since the player agreed. */
    fun reportPrivacyStatus() {
        JointServiceHelper.INSTANCE.removeUpdateCountry(EnvironmentUtils.INSTANCE.getGrsIssueCountryCode())
    }

    fun setCountryCode(countryCode: String) {
        GcPreferenceStore.INSTANCE.setCountryCode(countryCode)
    }

    fun launchGameCenter() {
        // The launch is put off until runOnVisible finds a usable foreground activity.
        runOnVisible(LaunchAppAction)
    }

    fun addPrivacyListener(listener: ConfirmCallback) {
        DialogHelper.runWhenVisible(listener)
    }

    /** The tip that offers Game Center's floating window. */
    fun showPrivacyDialog(activity: Activity) {
        // Replacing the tip first dismisses the old one, so two tips never overlap.
        tipDialogManager?.dismiss()
        // The callback is bound to the activity that shows the tip; Game Center is opened from
        // that activity.
        tipDialogManager = PermissionTipDialogManager().also { it.show(activity, TipDialogCallback(activity)) }
    }

    fun checkAndRegisterPrivacy(activity: Activity) {
        JointServiceHelper.INSTANCE.onClickFloatingWindow(activity)
    }

    fun requestPrivacyAgreement(activity: Activity, callback: FinishCallback) {
        // The country code is read when the dialog opens, so the code recorded on agreement is the
        // one shown to the player, even if it changes before the tap.
        val countryCode = EnvironmentUtils.INSTANCE.getGrsCountryCode()
        // A positive tap dismisses the dialog, adds the code to both the privacy and the update
        // country lists, then calls onFinish; any other button calls onRetry and does not dismiss
        // the dialog here.
        dialogHelper(WeakReference(activity)).showPrivacyAgreement(true) { dialog, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                dialog.dismiss()
                applyCountryCodeOverride(countryCode)
                applyCountryCode(countryCode)
                callback.onFinish()
            } else {
                callback.onRetry()
            }
        }
    }

    fun silentSignIn(activity: Activity, callback: FailureCallback) {
        AccountManager.silentSignIn(activity, callback)
    }

    fun checkServiceApk(activity: Activity, callback: UpdateCallback?) {
        checkServiceApkWithListener(activity, false, callback)
    }

    /**
     * Asks the server whether the account service APK has a newer version, and offers it; quiet
     * checks show no loading dialog first.
     */
    fun checkServiceApkWithListener(activity: Activity, quiet: Boolean, callback: UpdateCallback?) {
        // The request and the listener hold the activity only weakly, so a slow network reply does
        // not keep it alive.
        val ref = WeakReference(activity)
        // The wrapper is stored so that onHostDestroy can complete it. A second check replaces the
        // field, but each request still completes its own wrapper through this closure.
        val wrapper = callback?.let { InstallCallbackWrapper(it) }
        serviceUpdateCallback = wrapper
        val listener = VersionCheckListener(ref, object : ApkUpdateListener {
            override fun onResult(hasUpdate: Boolean, bean: LApkDownloadInfoBean?) {
                // When an update exists the caller is not told yet; the wrapper waits until the
                // player declines or the download fails (onError), or until onHostDestroy.
                if (!hasUpdate) {
                    serviceUpdateCallback = null
                    wrapper?.onSuccess()
                }
            }

            override fun onError(code: Int, message: String) {
                serviceUpdateCallback = null
                wrapper?.onError(code, message)
            }
        }, HONOR_ID)
        // VersionCheckListener dismisses this loading dialog on both result and error.
        if (!quiet) {
            dialogHelper(ref).showLoading()
        }
        ThreadPoolManager.executeIo {
            // When the account service APK is not installed, the request carries an empty version
            // name and version code 0.
            val installed = ApkInstaller.instance.getPackageInfo(AppTraces.getApplication(), HONOR_ID)
            val req = LApkInfoReq(
                HONOR_ID, installed?.versionName ?: "", installed?.versionCode ?: 0,
                EnvironmentUtils.INSTANCE.getGrsCountryCode()
            )
            req.setTerminalInfo(LSenderDataProviders.INSTANCE.generateTerminalInfo())
            // The request body is the request object serialized to JSON with a new Gson.
            val call = ApiClientFactory.COMPANION.getApi().getApkDownloadInfo(Gson().toJson(req))
            ApiCallTask(call).execute(object : ApiCallTask.ApiCallback<LApkDownloadInfoBean> {
                override fun onSuccess(t: LApkDownloadInfoBean) {
                    // hasUpdate is simply whether the response carries data; the whole bean goes
                    // to the listener either way.
                    listener.onResult(t.data != null, t)
                }

                override fun onError(code: Int, message: String) {
                    listener.onError(code, message)
                }
            })
        }
    }

    /**
     * Asks the server whether the game itself has a newer version.
     */
    fun checkSelfUpdate(callback: AppInfoCallback) {
        // The request is built and sent off the main thread; the callback is invoked from
        // ApiCallTask's callback.
        ThreadPoolManager.executeIo {
            val req = LSelfUpdateReq(
                packageName = ApkInstaller.instance.packageName,
                versionCode = ApkInstaller.instance.versionCode
            )
            req.setTerminalInfo(LSenderDataProviders.INSTANCE.generateTerminalInfo())
            val call = ApiClientFactory.COMPANION.getApi().checkAppsUpdate(Gson().toJson(req))
            ApiCallTask(call).execute(object : ApiCallTask.ApiCallback<LGetAppsUpdateResp> {
                override fun onSuccess(t: LGetAppsUpdateResp) {
                    // The response's data is passed on unchanged, whatever it holds.
                    callback.onAppInfo(t.data)
                }

                override fun onError(code: Int, message: String) {
                    callback.onError(code, message)
                }
            })
        }
    }

    /**
     * The game's own update check: a newer version is offered to the player and, once accepted,
     * downloaded and installed; listener hears how it ended.
     */
    fun autoSelfCheck(activity: Activity, listener: ProgressListener) {
        // The activity is held only weakly for the whole check and any download that follows.
        checkSelfUpdate(SelfUpdateCallback(false, WeakReference(activity), listener))
    }

    fun downloadApp(appInfoBtoBean: AppInfoBtoBean, activity: Activity, callback: DownloadCallback?) {
        // This listener only logs; the caller hears the download's progress and outcome through
        // callback.
        downloadAppFor(appInfoBtoBean, WeakReference(activity), object : ProgressListener {
            override fun onResult(successfully: Boolean) {
                GCLog.d(TAG, "downloadApp result $successfully")
            }

            override fun onComplete() {
                GCLog.d(TAG, "downloadApp complete")
            }

            override fun onError(errorCode: Int, message: String?) {
                GCLog.d(TAG, "downloadApp error $errorCode $message")
            }
        }, callback)
    }

    /**
     * Opens Game Center when it is installed and up to date; otherwise, when asked to, sends the
     * player to get it. Tells whether it opened.
     */
    fun startGameCenter(redirect: Boolean): Boolean {
        val application = AppTraces.getApplication()
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry, and then the redirect path is taken.
        val intent = application.packageManager.getLaunchIntentForPackage(GAME_CENTER)
        if (intent != null && EnvironmentUtils.INSTANCE.isGameCenterUpToDate()) {
            // Needed because the activity is started from the Application context, which has no
            // task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            application.startActivity(intent)
            return true
        }
        if (redirect) {
            // The foreground activity may be null here; it is passed on as it is.
            EnvironmentUtils.INSTANCE.ensureGameCenter(AppTraces.getForegroundActivity())
        }
        return false
    }

    /**
     * Passing null for either argument clears it.
     */
    fun setInstallCallbacks(callback: StateCallback?, ready: ReadyCallback?) {
        installCallback = callback
        readyCallback = ready
    }

    /**
     * The system installer started by ApkInstaller returns here: 301 for an install whose end is
     * reported, 302 for one that is not.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        GCLog.i(TAG, "onActivityResult $requestCode $resultCode")
        // Only request 301 reports the install end; both 301 and 302 resume installCallback, and
        // any other code is ignored.
        if (requestCode == 301) {
            EventTracker.instance.reportInstallEnd()
        }
        if (requestCode == 301 || requestCode == 302) {
            installCallback?.onResume()
        }
    }

    fun openPackageDetail(activity: Activity, pkgName: String) {
        DownloadRouter.INSTANCE.download(activity, pkgName)
    }

    /**
     * A public entry to the private dialogHelper; the service argument can only be this object.
     */
    fun dialogManagerFor(service: LJointOperationService, ref: WeakReference<out Activity?>): DialogManager =
        service.dialogHelper(ref)

    fun showDownloadSuccessFor(
        service: LJointOperationService,
        ref: WeakReference<out Activity?>,
        filePath: String,
        reportInstall: Boolean,
        forcibly: Boolean
    ) {
        // installAndDeleteApk has already deleted the file before it throws; the player then sees
        // an install-error dialog whose button only closes it.
        try {
            service.installAndDeleteApk(ref, filePath, reportInstall, forcibly)
        } catch (e: IOException) {
            GCLog.e(TAG, "install failed: ${e.message}")
            service.dialogHelper(ref).showInstallErrorDialog { di, _ -> di.dismiss() }
        }
    }

    fun showDownloadErrorDialogFor(
        service: LJointOperationService,
        ref: WeakReference<out Activity?>,
        errorCallback: ErrorCallback?,
        retry: DialogInterface.OnClickListener,
        cancel: DialogInterface.OnClickListener
    ) {
        // Delegates to the private method, which runs the cancel path at once when the activity is
        // gone.
        service.showDownloadErrorDialog(ref, errorCallback, retry, cancel)
    }

    fun installDownloadedApkFor(
        service: LJointOperationService,
        apkInfo: LApkDownloadInfoBean,
        ref: WeakReference<out Activity?>,
        silentInstall: Boolean,
        errorCallback: ErrorCallback?
    ) {
        // Delegates to downloadAndInstallApk, which queues nothing when the bean has no data.
        service.downloadAndInstallApk(apkInfo, ref, silentInstall, errorCallback)
    }

    /**
     * One dialog manager for the activity in use, so that each kind of dialog is shown once.
     */
    private fun dialogHelper(ref: WeakReference<out Activity?>): DialogManager {
        val current = dialogManager
        // The cached manager is reused only for the identical activity instance; if both
        // references are already cleared they also match. Example: moving from activity A to B
        // builds a new manager for B.
        if (current != null && current.activityRef.get() === ref.get()) {
            return current
        }
        // The previous manager is replaced here without being released.
        return DialogManager(WeakReference(ref.get())).also { dialogManager = it }
    }

    private fun activityDialogHelper(activity: Activity): DialogManager = dialogHelper(WeakReference(activity))

    /**
     * A declined tip is remembered with its time; once Game Center is installed the time is
     * cleared.
     */
    private fun setGCServiceTimestamp(gameCenterInstalled: Boolean) {
        // Stores 0 when Game Center is installed, otherwise the current time in milliseconds.
        GcPreferenceStore.INSTANCE.setLastShowDownloadGcTipTime(
            if (gameCenterInstalled) 0L else System.currentTimeMillis()
        )
    }

    private fun onTipDialogClosed() {
        tipDialogManager?.dismiss()
        tipDialogManager = null
    }

    /**
     * An update that Game Center can take goes there instead of being downloaded here.
     */
    private fun retryDownloadOrRedirect(listener: ProgressListener): Boolean {
        val router = DownloadRouter.INSTANCE
        // Both checks must pass; otherwise the caller downloads the update itself.
        if (!router.isGameCenterInstalled() || !router.isGameCenterCompatible()) {
            return false
        }
        // Sends Game Center this game's own package name.
        router.downloadInGameCenter(ApkInstaller.instance.packageName)
        // The listener completes as soon as Game Center has been asked, without waiting for that
        // download.
        listener.onComplete()
        return true
    }

    private fun downloadAppFor(
        appInfoBtoBean: AppInfoBtoBean,
        ref: WeakReference<out Activity?>,
        listener: ProgressListener,
        callback: DownloadCallback?
    ) {
        // The game's download is keyed by its package name and fetched from apkUrl.
        val info = DownloadTaskInfo()
        info.url = appInfoBtoBean.apkUrl
        info.tag = appInfoBtoBean.packageName
        // The activity is wrapped again in a WeakReference<Activity>, the type the listener takes.
        DownloadManager.getInstance().enqueueTasks(
            DownloadInstallListener(WeakReference<Activity>(ref.get()), appInfoBtoBean, callback, listener), info
        )
    }

    private fun downloadAndInstallApk(
        bean: LApkDownloadInfoBean,
        ref: WeakReference<out Activity?>,
        silentInstall: Boolean,
        errorCallback: ErrorCallback?
    ) {
        // Without data nothing is queued and errorCallback is not called.
        val data = bean.data ?: return
        val info = DownloadTaskInfo()
        info.url = data.downUrl
        // The tag is always HONOR_ID, since this path downloads only the account service APK.
        info.tag = HONOR_ID
        DownloadManager.getInstance().enqueueTasks(
            DownloadInstallCallback(silentInstall, WeakReference(ref.get()), errorCallback, bean), info
        )
    }

    /**
     * Hands a downloaded APK to the system installer; one that cannot be installed is deleted. A
     * forced update keeps its progress panel up.
     */
    @Throws(IOException::class)
    private fun installAndDeleteApk(
        ref: WeakReference<out Activity?>,
        filePath: String,
        reportInstall: Boolean,
        forcibly: Boolean
    ) {
        // With forcibly true the progress panel stays on screen behind the system installer.
        if (!forcibly) {
            dialogHelper(ref).floatingView?.dismiss()
        }
        // On failure the file is deleted before the exception, so a retry downloads it again;
        // callers that do not catch the exception skip whatever follows the call.
        if (!ApkInstaller.instance.installApk(ref.get(), filePath, reportInstall)) {
            File(filePath).delete()
            throw IOException("cannot install $filePath")
        }
    }

    /**
     * Offers to retry a failed download or to give up; with no activity left the player cannot
     * choose, and the give-up path runs at once.
     */
    private fun showDownloadErrorDialog(
        ref: WeakReference<out Activity?>,
        errorCallback: ErrorCallback?,
        retry: DialogInterface.OnClickListener,
        cancel: DialogInterface.OnClickListener
    ) {
        // The cancel listener receives a null dialog here, so any cancel passed in must accept
        // null, as DownloadInstallListener's does with di?.dismiss().
        if (ref.get() == null) {
            GCLog.e(TAG, "download error without an activity, errorCallback: $errorCallback")
            cancel.onClick(null, DialogInterface.BUTTON_NEGATIVE)
            return
        }
        // A download failure reuses the install-error dialog, with the caller's retry and cancel
        // actions.
        dialogHelper(ref).showInstallErrorDialog(retry, cancel)
    }

    /**
     * Offers to open the system settings screen.
     */
    private val goSettingsAction: (Activity) -> Unit = {
        activityDialogHelper(it).showNetErrorDialog { di, _ ->
            val intent = Intent("android.settings.SETTINGS")
            // Adds the new-task flag to the settings intent before it is started from the
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                it.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // no settings screen available, just close the dialog
            }
            // The dialog closes whether or not a settings screen was found.
            di.dismiss()
        }
    }

    /**
     * Asks whether the GC content should be downloaded.
     */
    private fun downloadGcDialogAction(listener: ConfirmCallback): (Activity) -> Unit = {
        PlainDialog.PlainDialogFactory(it)
            .message(getStringId(AppTraces.getApplication(), "download_gc_content"))
            .positiveButton(getStringId(AppTraces.getApplication(), "download")) { di, _ ->
                di.dismiss()
                // The dialog is dismissed before the listener hears the confirmation.
                listener.onConfirm()
            }
            .negativeButton(getStringId(AppTraces.getApplication(), "cancel")) { di, _ ->
                di.dismiss()
                // The cancel is stored in preferences before the listener hears it.
                GcPreferenceStore.INSTANCE.setGcDownloadClickCancel(true)
                listener.onCancel()
            }
            .create()
            .enqueue()
    }

    private fun installAction(installInfo: InstallInfo?): (Activity) -> Unit = {
        InstallLauncher.launch(it, installInfo!!, 0)
    }

    /**
     * Holds the activity strongly for as long as the tip manager keeps this callback.
     */
    private class TipDialogCallback(private val activity: Activity) : PermissionTipDialogManager.PermissionTipListener {

        override fun onConfirm() {
            // Both buttons set setPermissionClickCancel(true); only cancel stamps the tip time and
            // closes the tip here.
            GcPreferenceStore.INSTANCE.setPermissionClickCancel(true)
            GCLog.i(TAG, "showGCFloatTipDialog onClickPositiveButton")
            // 2023: request code
            EnvironmentUtils.INSTANCE.openGameCenter(activity, 2023)
        }

        override fun onCancel() {
            // false means Game Center is treated as not installed, so the current time is stored.
            setGCServiceTimestamp(false)
            GcPreferenceStore.INSTANCE.setPermissionClickCancel(true)
            GCLog.i(TAG, "showGCFloatTipDialog onClickNegativeButton")
            onTipDialogClosed()
        }
    }

    /**
     * Both outcomes report the install end before the caller hears them; success also stamps the
     * tip time, which is 0 when Game Center is installed.
     */
    private class InstallCallbackWrapper(private val callback: UpdateCallback) : UpdateCallback {

        override fun onSuccess() {
            setGCServiceTimestamp(EnvironmentUtils.INSTANCE.isGameCenterInstalled())
            EventTracker.instance.reportInstallEnd()
            callback.onSuccess()
        }

        override fun onError(code: Int, message: String?) {
            EventTracker.instance.reportInstallEnd()
            callback.onError(code, message)
        }
    }

    /**
     * Reacts to the service APK version check; packageName is used only in the version-update
     * report.
     */
    private class VersionCheckListener(
        private val wActivity: WeakReference<Activity>,
        private val listener: ApkUpdateListener?,
        private val packageName: String
    ) : ApkUpdateListener {

        override fun onResult(hasUpdate: Boolean, bean: LApkDownloadInfoBean?) {
            // Closes the loading dialog that checkServiceApkWithListener may have shown.
            dialogHelper(wActivity).dismissDialog()
            if (hasUpdate) {
                // If hasUpdate is true but data is null, no dialog is shown and the listener still
                // gets onResult(true) at the end.
                bean?.data?.let { data ->
                    EventTracker.instance.reportVersionUpdate(packageName, data.versionName)
                    GcPreferenceStore.INSTANCE.setNewVersion(data.versionName)
                    // a declined optional update is not offered again within one week
                    if (!data.isForced() && GcPreferenceStore.INSTANCE.isUpdateRefuseLimitEnabled() &&
                        System.currentTimeMillis() - GcPreferenceStore.INSTANCE.getCancelUpdateTime2() < 604800000L
                    ) {
                        // Example: an optional update declined three days ago falls inside the
                        // 604800000 ms window, so the listener hears no update and the caller's
                        // wrapper gets onSuccess without a dialog.
                        listener?.onResult(false, bean)
                        // Returning here keeps the listener from hearing onResult a second time
                        // below.
                        return
                    }
                    // Any button closes the dialog; a forced update is shown as the forced kind of
                    // dialog.
                    dialogHelper(wActivity).showApkDownloadDialog(data.isForced()) { di, which ->
                        di.dismiss()
                        when (which) {
                            DialogInterface.BUTTON_POSITIVE -> {
                                // A forced update is installed with silentInstall set; a download
                                // error reaches the listener's onError.
                                downloadAndInstallApk(bean, wActivity, data.isForced(), object : ErrorCallback {
                                    override fun onFailure(errCode: Int, message: String) {
                                        listener?.onError(errCode, message)
                                    }
                                })
                            }

                            DialogInterface.BUTTON_NEGATIVE -> {
                                // Declining reports error 501, which in
                                // checkServiceApkWithListener clears serviceUpdateCallback and
                                // passes the error to the caller.
                                listener?.onError(501, "HONOR ID refuse to install")
                                // Only an optional decline, with the refuse limit enabled, stores
                                // the time that starts the one-week window.
                                if (!data.isForced() && GcPreferenceStore.INSTANCE.isUpdateRefuseLimitEnabled()) {
                                    GcPreferenceStore.INSTANCE.setCancelUpdateTime(System.currentTimeMillis())
                                }
                            }
                        }
                    }
                }
            } else {
                GCLog.d(TAG, "service apk no update.")
            }
            // For an offered update this is onResult(true), which checkServiceApkWithListener
            // ignores, so its caller keeps waiting for the dialog's outcome.
            listener?.onResult(hasUpdate, bean)
        }

        override fun onError(code: Int, message: String) {
            // On error the loading dialog also closes before the listener is told.
            dialogHelper(wActivity).dismissDialog()
            listener?.onError(code, message)
        }
    }

    /**
     * Drives the progress panel for the game's own download and installs the file when it
     * finishes; callback hears each step, while onAutoSelfCheckListener hears how the player's
     * error choice ends.
     */
    private class DownloadInstallListener(
        private val wActivity: WeakReference<Activity>,
        private val appInfoBtoBean: AppInfoBtoBean,
        private val callback: DownloadCallback?,
        private val onAutoSelfCheckListener: ProgressListener
    ) : DownloadCallback() {

        override fun onStart(task: DownloadTask) {
            // The panel's cancel button cancels the task, which leads to onCancel; the message is
            // set only when a panel was returned.
            dialogHelper(wActivity).showFloatingViewWithOptions(appInfoBtoBean.forceUpdate, false) {
                task.cancel()
            }?.setMessage(getStringId(AppTraces.getApplication(), "game_service_downloading"))
            callback?.onStart(task)
        }

        override fun onProgress(task: DownloadTask, progress: Int) {
            // Progress goes to the panel only while one is shown.
            dialogHelper(wActivity).floatingView?.setProgress(progress)
            callback?.onProgress(task, progress)
        }

        @Throws(IOException::class)
        override fun onSuccess(filePath: String) {
            // If the install fails the IOException escapes, so callback.onSuccess is not called.
            installAndDeleteApk(wActivity, filePath, false, appInfoBtoBean.forceUpdate)
            callback?.onSuccess(filePath)
        }

        override fun onCancel() {
            // Shows the cancel message, then closes the panel 500 ms later.
            dialogHelper(wActivity).floatingView
                ?.setMessage(getStringId(AppTraces.getApplication(), "download_cancel"))
                ?.dismissDelayed(500L)
            callback?.onCancel()
        }

        override fun onError() {
            // The error callback given here does nothing; the dialog's buttons carry the outcome.
            showDownloadErrorDialog(
                wActivity,
                object : ErrorCallback {
                    override fun onFailure(errCode: Int, message: String) {
                    }
                },
                { di, _ ->
                    di.dismiss()
                    // Retry queues the same download again, with a new task info, the same
                    // listener and the same callback.
                    downloadAppFor(appInfoBtoBean, wActivity, onAutoSelfCheckListener, callback)
                },
                { di, _ ->
                    di?.dismiss()
                    // A forced update reports error 302 to the listener, then kills the process;
                    // an optional one completes normally.
                    if (appInfoBtoBean.forceUpdate) {
                        // a forced update that is not installed ends the app
                        onAutoSelfCheckListener.onError(302, "Cancel the installation")
                        Process.killProcess(Process.myPid())
                    } else {
                        onAutoSelfCheckListener.onComplete()
                    }
                }
            )
            // The callback hears of the failure as the error dialog shows; the listener hears the
            // player's choice from the dialog's buttons.
            callback?.onError()
        }
    }

    /**
     * Reacts to the download-offer dialog: onShow starts the update and onHide completes the
     * listener without downloading.
     */
    class DownloadTaskListener(
        private val listener: ProgressListener,
        private val appInfoBtoBean: AppInfoBtoBean,
        private val wActivity: WeakReference<Activity>
    ) : DialogStateListener {

        override fun onShow() {
            EventTracker.instance.reportDownloadChoice("1", "2", DownloadReporter.getReportSource())
            // Game Center takes the update when it is installed and compatible; otherwise the game
            // downloads it, with outcomes mapped through DownloadTaskForwarder.
            if (!retryDownloadOrRedirect(listener)) {
                downloadAppFor(appInfoBtoBean, wActivity, listener, DownloadTaskForwarder(listener))
            }
        }

        override fun onHide() {
            EventTracker.instance.reportDownloadChoice("2", "2", DownloadReporter.getReportSource())
            // A hidden offer ends the check with onComplete.
            listener.onComplete()
        }
    }

    /**
     * Maps download outcomes onto a ProgressListener: cancel becomes onComplete. An error reports
     * nothing here, as the error dialog's Retry or Cancel does; nor does success.
     */
    private class DownloadTaskForwarder(private val listener: ProgressListener) : DownloadCallback() {

        /**
         * A cancelled download ends the check the same way as a declined offer.
         */
        override fun onCancel() {
            listener.onComplete()
        }

        override fun onError() {
        }

        override fun onSuccess(filePath: String) {
        }
    }
}

/*
 * Bootstraps a game SDK inside the host app and routes game calls to a dispatcher. setApplication
 * runs only in the main process. It registers activity and game lifecycle listeners, then on a
 * background executor installs a plugin and creates the dispatcher from it by reflection, falling
 * back to a locally built dispatcher if that fails. Lifecycle events are forwarded only once a
 * dispatcher is ready, and the last game event missed before then is replayed. initSdk creates the
 * IAP client and runs the dispatcher's init, delivering results on the main thread. Payment and
 * purchase calls go through that client and need setApplication and initSdk to have run first.
 */
package com.hihonor.gamecenter.gcjointsdk.sdk

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import android.util.Log

import com.hihonor.gamecenter.gcjointsdk.APICallback
import com.hihonor.gamecenter.gcjointsdk.sdk.callback.ExitCallback
import com.hihonor.gamecenter.gcjointsdk.IGCJointDispatcher
import com.hihonor.gamecenter.gcjointsdk.app.AppTraces
import com.hihonor.gamecenter.gcjointsdk.cons.ErrorCode
import com.hihonor.gamecenter.gcjointsdk.cons.InstallCallback
import com.hihonor.gamecenter.gcjointsdk.framework.PluginManager
import com.hihonor.gamecenter.gcjointsdk.listener.OnDispatcherListener
import com.hihonor.gamecenter.gcjointsdk.model.UserGameInfoParam
import com.hihonor.gamecenter.gcjointsdk.sdk.callback.AntiAddictionCallback
import com.hihonor.gamecenter.gcjointsdk.sdk.process.ProcessHelper
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog
import com.hihonor.gamecenter.gcjointsdk.utils.MultipleExecutor
import com.hihonor.gamecenter.lcore.LGCJointDispatcher
import com.hihonor.gamecenter.lcore.lib.analytics.EventTracker
import com.hihonor.gamecenter.lcore.lib.analytics.ReportManager
import com.hihonor.gamecenter.lcore.lib.utils.EnvironmentUtils
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore
import com.hihonor.iap.framework.aidl.IapMessage
import com.hihonor.iap.framework.data.ApiException
import com.hihonor.iap.sdk.Iap
import com.hihonor.iap.sdk.IapClient
import com.hihonor.iap.sdk.bean.CancelSubscriptionResultReq
import com.hihonor.iap.sdk.bean.ConsumeReq
import com.hihonor.iap.sdk.bean.ConsumeResult
import com.hihonor.iap.sdk.bean.IsEnvReadyResult
import com.hihonor.iap.sdk.bean.OwnedPurchasesReq
import com.hihonor.iap.sdk.bean.OwnedPurchasesResult
import com.hihonor.iap.sdk.bean.ProductInfoReq
import com.hihonor.iap.sdk.bean.ProductInfoResult
import com.hihonor.iap.sdk.bean.ProductOrderIntentReq
import com.hihonor.iap.sdk.bean.ProductOrderIntentWithPriceReq
import com.hihonor.iap.sdk.bean.PurchaseProductInfo
import com.hihonor.iap.sdk.bean.PurchaseResultInfo
import com.hihonor.iap.sdk.s_c_67hnr
import com.hihonor.iap.sdk.tasks.Task
import com.hihonor.iap.sdk.tasks.task.IAPApiTask

object GCJointSdkManager : Application.ActivityLifecycleCallbacks, OnDispatcherListener {

    /**
     * Log tag used by every log call in this object; lifecycleListener, a nested object, also uses
     * it.
     */
    val TAG = "GCJointDispatcherClient"
    /**
     * Fully qualified class loaded from the plugin's class loader in initDispatcherFromPlugin; it
     * needs a public constructor that takes an Application.
     */
    private val dispatcherClassName: String = "com.hihonor.gamecenter.core.GCJointDispatcher"
    /**
     * Second file-name argument to PluginManager.installPlugin; installing, class loading and
     * resource loading all otherwise use the name "hihonor_gcjointsdk.img".
     */
    private val PLUGIN_FILE_NAME = "hihonor_gcjointsdk_20007301.img"
    /**
     * These four tags are stored in pendingLifecycleEvent when a game lifecycle event arrives
     * before the dispatcher is ready; replayLifecycleEvent matches against them.
     */
    val resumeLifecycleTag: String = "LIFECYCLE_RESUME"
    val pauseLifecycleTag: String = "LIFECYCLE_PAUSE"
    val stopLifecycleTag: String = "LIFECYCLE_STOP"
    val destroyLifecycleTag: String = "LIFECYCLE_DESTROY"
    /**
     * Assigned on the executor thread, by initDispatcherFromPlugin or initLocalDispatcher. Reading
     * it before then throws UninitializedPropertyAccessException, so most readers check
     * dispatcherReady or isInitialized first.
     */
    lateinit var dispatcher: IGCJointDispatcher
    /**
     * Makes setApplication run its setup once. While it is false, checkApplicationSet throws
     * IllegalStateException.
     */
    private var applicationRegistered = false
    /**
     * Taken from AppParams in initSdk's success branch; onAntiAddiction calls its onExit.
     */
    private var antiAddictionCallback: com.hihonor.gamecenter.gcjointsdk.sdk.callback.AntiAddictionCallback? = null
    /**
     * Null until initSdk's background task calls Iap.getIapClient; every IAP method branches on
     * it.
     */
    private var iapClient: IapClient? = null

    /**
     * Return value of installPlugin, or 0 if nothing was assigned. When it is 0, the plugin
     * dispatcher is not attempted and the activity callbacks do not load plugin resources.
     */
    private var pluginInstallCode = 0
    /**
     * Incremented in onActivityCreated and decremented in onActivityDestroyed; it is only logged.
     */
    private var activityCount = 0
    /**
     * Only incremented, in onActivityPaused, and logged; nothing decrements it.
     */
    private var pausedActivityCount = 0
    /**
     * Number of started but not yet stopped activities. A change from 0 to 1 marks foreground, and
     * from 1 to 0 marks background.
     */
    private var startedActivityCount = 0
    /**
     * Set to true only after a dispatcher is assigned and its event listener is set; it gates all
     * lifecycle forwarding and initSdk.
     */
    private var dispatcherReady = false
    /**
     * Holds only the latest event missed before readiness. With resume then pause, only pause
     * remains.
     */
    private var pendingLifecycleEvent: String = ""
    /**
     * True while pendingLifecycleEvent still holds an event that has not been replayed;
     * replayLifecycleEvent clears it on a match.
     */
    private var lifecycleReplayPending: Boolean = false
    /**
     * True when the plugin path failed and the local dispatcher was tried. It makes initSdk's
     * timing reports pass "2" instead of "1" as their first argument.
     */
    private var dispatcherInitFailed = false
    /**
     * Registered with AppTraces in setApplication. Each callback either forwards to the
     * dispatcher's game-level method or, before readiness, records its tag for replay.
     */
    private val lifecycleListener = object : AppTraces.LifecycleListener() {
        override fun onResume() {
            if (!dispatcherReady) {
                pendingLifecycleEvent = resumeLifecycleTag
                lifecycleReplayPending = true
                GCLog.d(TAG, "onResume, but dispatcher has not been initialized.")
                return
            }
            dispatcher.onGameResume()
            GCLog.d(TAG, "onGameResume")
        }

        override fun onPause() {
            if (!dispatcherReady) {
                pendingLifecycleEvent = pauseLifecycleTag
                lifecycleReplayPending = true
                GCLog.d(TAG, "onPause, but dispatcher has not been initialized.")
                return
            }
            dispatcher.onGamePause()
            GCLog.d(TAG, "onGamePause")
        }

        override fun onStop() {
            if (!dispatcherReady) {
                pendingLifecycleEvent = stopLifecycleTag
                lifecycleReplayPending = true
                GCLog.d(TAG, "onStop, but dispatcher has not been initialized.")
                return
            }
            dispatcher.onGameStop()
            GCLog.d(TAG, "onGameStop")
        }

        // No action, and nothing is recorded for replay.
        override fun onCreate() {
        }

        // The destroy tag is recorded like the others, but replayLifecycleEvent matches only
        // resume, pause and stop.
        override fun onDestroy() {
            if (!dispatcherReady) {
                pendingLifecycleEvent = destroyLifecycleTag
                lifecycleReplayPending = true
                GCLog.d(TAG, "onDestroy, but dispatcher has not been initialized.")
                return
            }
            dispatcher.onGameDestroy()
            GCLog.d(TAG, "onGameDestroy")
        }
    }

    /**
     * Registers the activity lifecycle callbacks and starts loading the plugin.
     * Only takes effect once, and only in the application's main process.
     */
    fun setApplication(application: Application) {
        // Compares the package name with the current process name, so secondary processes of the
        // app skip all registration and plugin loading.
        if (application.packageName == ProcessHelper.getProcessName(application)) {
            if (!applicationRegistered) {
                // Set before the work below, so a second call, even one with a different
                // Application, does nothing.
                applicationRegistered = true
                application.registerActivityLifecycleCallbacks(this)
                // set static reference to the application
                AppTraces.setApplicationContext(application)
                AppTraces.setLifecycleListener(lifecycleListener)
                ReportManager.INSTANCE.reportEvent("8812000007", LinkedHashMap(), true)
                // Returns at once; the dispatcher becomes ready later, on the executor thread.
                prepareAndLoadPlugin()
            }
        }
    }

    /**
     * Records the start time, gives PluginManager the application, then does the install and
     * dispatcher creation on MultipleExecutor. A successful plugin dispatcher reports a success
     * event and timing with "1". Otherwise it reports the callback's error code, falls back to
     * initLocalDispatcher and reports timing with "2". In both cases the elapsed time is in
     * milliseconds since this method was entered.
     */
    private fun prepareAndLoadPlugin() {
        val startPreInitTime = System.currentTimeMillis()
        PluginManager.setApplication(AppTraces.getApplication())
        MultipleExecutor.execute(object : Runnable {
            override fun run() {
                var success = false
                // Shared with the install and the reflective init so that either can leave an
                // error code for the failure report below.
                val installCallback = InstallCallback()
                try {
                    pluginInstallCode = PluginManager.installPlugin(
                        AppTraces.getApplication(),
                        "hihonor_gcjointsdk.img",
                        PLUGIN_FILE_NAME,
                        false,
                        installCallback
                    )
                    // A zero install code leaves success false, which sends control to the local
                    // fallback below.
                    if (pluginInstallCode != 0) {
                        success = initDispatcherFromPlugin(installCallback)
                    }
                } catch (t: Throwable) {
                    success = false
                }
                if (success) {
                    dispatcherInitFailed = false
                    ReportManager.INSTANCE.reportEvent("8812001826", LinkedHashMap(), true)
                    EventTracker.instance.reportSdkInitTime(
                        "1",
                        "10",
                        System.currentTimeMillis() - startPreInitTime, 0, null
                    )
                } else {
                    // Written before initLocalDispatcher, so initSdk's later reports see the
                    // fallback even if the local dispatcher was created.
                    dispatcherInitFailed = true
                    val params: LinkedHashMap<String, String> = LinkedHashMap()
                    // errorCode holds whatever installPlugin or initDispatcherFromPlugin left in
                    // the shared callback.
                    params["error_code"] = installCallback.errorCode.toString()
                    ReportManager.INSTANCE.reportEvent("8812001827", params, true)
                    // Runs even if the plugin install threw; if this also fails, dispatcherReady
                    // stays false and initSdk reports SDK_LOAD_FAILED.
                    initLocalDispatcher()
                    EventTracker.instance.reportSdkInitTime(
                        "2",
                        "10",
                        System.currentTimeMillis() - startPreInitTime, 0, null
                    )
                }
            }
        })
    }

    /**
     * Creates the dispatcher from the plugin through reflection, passing the application
     *      to its constructor.
     */
    private fun initDispatcherFromPlugin(installCallback: InstallCallback?): Boolean {
        var success = false
        try {
            // Safe calls pass null along if there is no class loader, class or constructor. Any
            // exception from loading, instantiating or casting is caught below, and the method
            // returns false.
            dispatcher = PluginManager.getClassLoader(AppTraces.getApplication(), "hihonor_gcjointsdk.img")
                ?.loadClass(dispatcherClassName)
                ?.getConstructor(Application::class.java)
                ?.newInstance(AppTraces.getApplication()) as IGCJointDispatcher
            if (this.dispatcher == null) {
                installCallback?.errorCode = 1801
            } else {
                // Registers this object so dispatcher events reach onAntiAddiction.
                this.dispatcher.setEventListener(this)
                // Set before the replay, so lifecycle callbacks arriving from here on go straight
                // to the dispatcher.
                this.dispatcherReady = true
                success = true
                // Replay the lifecycle events that were missed
                replayLifecycleEvent()
                s_c_67hnr.a().a(this.dispatcher)
            }
        } catch (t: Throwable) {
            Log.e(TAG, "init PlugIn Dispatcher error:$t")
        }
        return success
    }

    /**
     * To get application context, we have to use [setApplication] first.
     */
    private fun initLocalDispatcher() {
        // Follows the same listener, ready-flag and replay steps as the plugin path, but builds
        // LGCJointDispatcher directly. If construction throws, dispatcher stays unassigned and
        // dispatcherReady stays false.
        try {
            dispatcher = LGCJointDispatcher(AppTraces.getApplication())
            GCLog.e(TAG, "init local dispatcher$dispatcher")
            dispatcher.setEventListener(this)
            dispatcherReady = true
            // Replay the lifecycle events that were missed
            replayLifecycleEvent()
            s_c_67hnr.a().a(dispatcher)
        } catch (t: Throwable) {
            GCLog.e(TAG, "init local dispatcher error:$t")
        }
    }

    /**
     * Precondition check used by reportUserGameInfo and inside initSdk's background task. In
     * initSdk the exception is thrown on the executor thread, not to initSdk's caller.
     */
    private fun checkApplicationSet() {
        if (!applicationRegistered) {
            throw IllegalStateException("please call this method after setApplication")
        }
    }

    /**
     * Called through OnDispatcherListener; it does nothing if initSdk has not yet stored a
     * callback.
     */
    override fun onAntiAddiction() {
        if (antiAddictionCallback != null) {
            antiAddictionCallback?.onExit()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        GCLog.i(TAG, "app onActivityCreated")
        // On API 28 and lower, plugin resources are loaded into each new activity here. On newer
        // versions the framework calls onActivityPreCreated, which does the same load before
        // creation.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P
            && pluginInstallCode != 0
        ) {
            PluginManager.loadResource(activity, "hihonor_gcjointsdk.img")
        }
        // Counted even before the dispatcher is ready; forwarding to the dispatcher happens only
        // when it is.
        activityCount++
        if (dispatcherReady) dispatcher.onActivityCreated(activity, savedInstanceState)
    }

    override fun onActivityStarted(activity: Activity) {
        GCLog.i(TAG, "app onActivityStarted started->$startedActivityCount")
        // Post-increment compares the old value. Activity A starting moves 0 to 1 and is
        // forwarded; activity B starting moves 1 to 2 and is not. Only the transition to
        // foreground reaches the dispatcher.
        if (startedActivityCount++ == 0) {
            GCLog.i(TAG, "onActivityStarted app foreground")
            if (dispatcherReady) dispatcher.onActivityStarted(activity)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (dispatcherReady) dispatcher.onActivityResumed(activity)
        // On every resume, plugin resources are reloaded into both the activity and the
        // application.
        if (pluginInstallCode != 0) {
            PluginManager.loadResource(activity, "hihonor_gcjointsdk.img")
            PluginManager.loadResource(AppTraces.getApplication(), "hihonor_gcjointsdk.img")
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (dispatcherReady) dispatcher.onActivityPaused(activity)
        // Incremented whether or not the dispatcher is ready.
        pausedActivityCount++
        GCLog.i(TAG, "app onActivityPaused paused->$pausedActivityCount")
    }

    override fun onActivityStopped(activity: Activity) {
        GCLog.i(TAG, "app onActivityStopped started->$startedActivityCount")
        // Pre-decrement compares the new value, so only the last started activity's stop (1 to 0)
        // is forwarded, marking background.
        if (--startedActivityCount == 0) {
            GCLog.i(TAG, "app onActivityStopped app is background")
            if (dispatcherReady) dispatcher.onActivityStopped(activity)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // empty
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (dispatcherReady) dispatcher.onActivityDestroyed(activity)
        // The count changes even if the dispatcher is not ready; the dispatcher is notified before
        // the decrement.
        activityCount--
        GCLog.i(TAG, "app onActivityDestroyed mActivityCount->$activityCount")
    }

    /**
     * The framework calls this only on API 29 and later, which is why onActivityCreated loads
     * resources for API 28 and lower.
     */
    override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (pluginInstallCode != 0) {
            PluginManager.loadResource(activity, "hihonor_gcjointsdk.img")
        }
    }

    /**
     * Replays the last resume, pause or stop event that arrived before the dispatcher
     *      was ready.
     */
    private fun replayLifecycleEvent() {
        // Only resume, pause and stop are matched. For any other value, including the destroy tag
        // or the initial empty string, nothing is called and lifecycleReplayPending stays true.
        // The log line runs whenever the flag was set on entry.
        if (lifecycleReplayPending) {
            when (pendingLifecycleEvent) {
                resumeLifecycleTag -> {
                    dispatcher.onGameResume()
                    lifecycleReplayPending = false
                }

                pauseLifecycleTag -> {
                    dispatcher.onGamePause()
                    lifecycleReplayPending = false
                }

                stopLifecycleTag -> {
                    dispatcher.onGameStop()
                    lifecycleReplayPending = false
                }
            }
            GCLog.d(TAG, "repeat lifecycle: $pendingLifecycleEvent")
        }
    }

    /**
     * reportUserGameInfo method
     *
     * @param userGameInfoParam user game info param
     * @param callback          api callback
     */
    fun reportUserGameInfo(userGameInfoParam: UserGameInfoParam, callback: APICallback) {
        // Throws IllegalStateException to the caller if setApplication has not registered yet.
        checkApplicationSet()

        // Checks assignment, not dispatcherReady. An assigned dispatcher gets the callback wrapped
        // so that results arrive on the main thread. Otherwise a new LGCJointDispatcher is built
        // for this call alone and gets the unwrapped callback.
        if (this::dispatcher.isInitialized) {
            dispatcher.reportUserGameInfoData(userGameInfoParam, MainThreadApiCallback(callback))
        } else {
            val dispatcher = LGCJointDispatcher(AppTraces.getApplication())
            dispatcher.reportUserGameInfoData(userGameInfoParam, callback)
        }
    }

    /**
     * Passes the quick-pay VIP hint to the dispatcher, or to a local one if none is set.
     */
    private fun quickPayVipHint(grantCode: String?, needQuickPay: Boolean?) {
        // Called from both quick-pay callbacks after a successful payment, with the order id and
        // sandbox flag. Before any dispatcher is assigned, a throwaway local dispatcher handles
        // it.
        if (this::dispatcher.isInitialized) {
            dispatcher.quickPayVipHint(grantCode, needQuickPay)
        } else {
            LGCJointDispatcher(AppTraces.getApplication()).quickPayVipHint(grantCode, needQuickPay)
        }
    }

    /**
     * showNotPayToast method
     */
    private fun showNotPayToast() {
        // Used by both launch methods when not logged in or when the IAP client is missing; it
        // follows the same fallback as quickPayVipHint.
        if (this::dispatcher.isInitialized) {
            dispatcher.showNotPayToast()
        } else {
            LGCJointDispatcher(AppTraces.getApplication()).showNotPayToast()
        }
    }

    /**
     * Delivers the results to the wrapped callback on the main thread.
     */
    private class MainThreadApiCallback(private val callback: APICallback) : APICallback {
        /**
         * Both results are posted through MultipleExecutor.runOnMainThread, so the caller's
         * callback runs on the main thread whichever thread the dispatcher answers on.
         */
        override fun onSuccess(result: String?) {
            MultipleExecutor.runOnMainThread(object : Runnable {
                override fun run() {
                    callback.onSuccess(result)
                }
            })
        }

        override fun onFailure(code: Int, error: String?) {
            MultipleExecutor.runOnMainThread(object : Runnable {
                override fun run() {
                    callback.onFailure(code, error)
                }
            })
        }
    }

    /**
     * Wraps the caller's callback for launchPayFlowWithPrice. On success it sends the VIP hint,
     * then calls the caller's callback, then reports the payment. On failure it reports the
     * exception's error code as text; a null exception becomes the string "null", with empty
     * fields and a zero time.
     */
    private class QuickPayReportCallback(private val callback: IapClient.QuickPayCallback?) :
        IapClient.QuickPayCallback {
        override fun onSuccess(
            purchaseResultInfo: PurchaseResultInfo,
            productInfo: PurchaseProductInfo
        ) {
            GCJointSdkManager.quickPayVipHint(productInfo.orderId, productInfo.isSandbox)
            callback?.onSuccess(purchaseResultInfo, productInfo)
            EventTracker.instance.reportPayResult(
                "0",
                productInfo.price,
                productInfo.orderId,
                productInfo.payMoney,
                productInfo.purchaseTime
            )
        }

        override fun onFail(exception: ApiException?) {
            callback?.onFail(exception)
            EventTracker.instance.reportPayResult(exception?.errorCode.toString(), "", "", "", 0)
        }

    }

    /**
     * Wraps the caller's callback for launchPayFlow; it behaves exactly like
     * QuickPayReportCallback. A null caller callback is allowed, and reporting still happens.
     */
    private class QuickPayResultCallback(private val callback: IapClient.QuickPayCallback?) :
        IapClient.QuickPayCallback {
        override fun onSuccess(
            purchaseResultInfo: PurchaseResultInfo,
            productInfo: PurchaseProductInfo
        ) {
            GCJointSdkManager.quickPayVipHint(productInfo.orderId, productInfo.isSandbox)
            callback?.onSuccess(purchaseResultInfo, productInfo)
            EventTracker.instance.reportPayResult(
                "0",
                productInfo.price,
                productInfo.orderId,
                productInfo.payMoney,
                productInfo.purchaseTime
            )
        }

        override fun onFail(exception: ApiException?) {
            callback?.onFail(exception)
            EventTracker.instance.reportPayResult(exception?.errorCode.toString(), "", "", "", 0)
        }

    }

    /**
     * Logs versions and reports an event on the calling thread; everything else runs on
     * MultipleExecutor. The result reaches initCallback on the main thread. On a failure with
     * REMOVE_ACCOUNT while isAutoConnect is true, initSdk runs again with the same arguments
     * instead of failing.
     */
    fun initSdk(appParams: AppParams, initCallback: APICallback) {
        GCLog.i(
            TAG,
            "SDK version:2.0.7.301 Plugin version:" +
                    PluginManager.sp.getInt("cur_version_of_" + "hihonor_gcjointsdk.img", Int.MIN_VALUE)
        )

        ReportManager.INSTANCE.setLogEnabled(true)
        ReportManager.INSTANCE.reportEvent("8812001807", LinkedHashMap(), false)

        val startInitTime: Long = System.currentTimeMillis()
        MultipleExecutor.execute(object : Runnable {
            override fun run() {
                checkApplicationSet()
                // A new client is created on every call, including retries. It is assigned before
                // the readiness check, so IAP methods use a real client even when init then fails.
                iapClient = Iap.getIapClient(
                    AppTraces.getApplication(), appParams.appId, appParams.cpId
                )
                if (!dispatcherReady) {
                    MultipleExecutor.runOnMainThread(object : Runnable {
                        override fun run() {
                            // Guarded because dispatcher may never have been assigned; initFailure
                            // is sent only if it exists.
                            if (this@GCJointSdkManager::dispatcher.isInitialized) dispatcher.initFailure()
                            initCallback.onFailure(
                                ErrorCode.SDK_LOAD_FAILED.code,
                                ErrorCode.SDK_LOAD_FAILED.message
                            )
                            // The elapsed time is measured from the initSdk call, not from plugin
                            // loading.
                            EventTracker.instance.reportSdkInitTime(
                                "1", "11",
                                System.currentTimeMillis() - startInitTime,
                                ErrorCode.SDK_LOAD_FAILED.code,
                                ErrorCode.SDK_LOAD_FAILED.message
                            )
                        }
                    })
                } else {
                    // Reloads plugin resources into the application and, if one is in front, the
                    // foreground activity before the dispatcher's init uses them.
                    PluginManager.loadResource(AppTraces.getApplication()!!, "hihonor_gcjointsdk.img")
                    val foregroundActivity = AppTraces.getForegroundActivity()
                    if (foregroundActivity != null) {
                        PluginManager.loadResource(
                            foregroundActivity,
                            "hihonor_gcjointsdk.img"
                        )
                    }
                    antiAddictionCallback = appParams.antiAddictionCallback
                    // Resets the stored total init time before startInit; the success and failure
                    // logs later read getInitSuccessTotalTime2.
                    GcPreferenceStore.INSTANCE.setInitSuccessTotalTime(0)
                    EventTracker.instance.reportSignType("4")
                    // These bundle keys are what the dispatcher's startInit receives. The sandbox
                    // token goes under "scan_box_token", and showReconfirmLoginDialog goes under
                    // "isDialogOn".
                    val bundle = Bundle()
                    bundle.putBoolean("enableLog", appParams.enableLog)
                    bundle.putInt("dialogStyle", appParams.dialogStyle)
                    bundle.putString("appId", appParams.appId)
                    bundle.putString("cpCloudUrl", appParams.cpCloudUrl)
                    bundle.putString("scan_box_token", appParams.sanBoxToken)
                    bundle.putBoolean("isDialogOn", appParams.showReconfirmLoginDialog)
                    bundle.putInt("sdkVersionCode", 20007301)
                    dispatcher.startInit(
                        bundle,
                        object : APICallback {
                            override fun onSuccess(result: String?) {
                                // When EnvironmentUtils.isFastClick() returns true, the timing and
                                // error reports are skipped; the main-thread delivery below runs
                                // either way.
                                if (!EnvironmentUtils.INSTANCE.isFastClick()) {
                                    GCLog.i(
                                        "sdkInit",
                                        "startInit onSuccess init time=" + GcPreferenceStore.INSTANCE.getInitSuccessTotalTime2()
                                    )
                                    EventTracker.instance.reportSdkInitTime(
                                        if (dispatcherInitFailed)
                                            "2"
                                        else
                                            "1",
                                        "13",
                                        GcPreferenceStore.INSTANCE.getInitSuccessTotalTime2(), 0, null
                                    )
                                    EventTracker.instance.reportSdkInitTime(
                                        if (dispatcherInitFailed)
                                            "2"
                                        else
                                            "1",
                                        "11",
                                        System.currentTimeMillis() - startInitTime, 0, null
                                    )
                                    EventTracker.instance.reportErrorMessage(0, null)
                                }
                                // The dispatcher is told initSuccess before the caller's
                                // onSuccess, both on the main thread.
                                MultipleExecutor.runOnMainThread(object : Runnable {
                                    override fun run() {
                                        dispatcher.initSuccess()
                                        initCallback.onSuccess(result)
                                    }
                                })
                            }

                            override fun onFailure(code: Int, msg: String?) {
                                GCLog.i("sdkInit", "startInit onFailure ")
                                // Reports run only when isFastClick() is false. The failure's code
                                // and message are reported along with the elapsed time.
                                if (!EnvironmentUtils.INSTANCE.isFastClick()) {
                                    GCLog.i(
                                        "sdkInit",
                                        "startInit onSuccess init time=" + GcPreferenceStore.INSTANCE.getInitSuccessTotalTime2()
                                    )
                                    EventTracker.instance.reportErrorMessage(code, msg)
                                    EventTracker.instance.reportSdkInitTime(
                                        if (dispatcherInitFailed)
                                            "2"
                                        else
                                            "1",
                                        "11",
                                        System.currentTimeMillis() - startInitTime,
                                        code,
                                        msg
                                    )
                                }
                                MultipleExecutor.runOnMainThread(object : Runnable {
                                    override fun run() {
                                        // Retry case: initFailure and the caller's onFailure are
                                        // skipped, so the caller hears only the retried outcome.
                                        // The retry repeats for as long as both conditions hold.
                                        if (code == ErrorCode.REMOVE_ACCOUNT.code
                                            && dispatcher.isAutoConnect
                                        ) {
                                            GCLog.i(
                                                "sdkInit",
                                                "startInit onFailure init time=" + dispatcher.isAutoConnect
                                            )
                                            initSdk(appParams, initCallback)
                                            return
                                        }
                                        dispatcher.initFailure()
                                        initCallback.onFailure(code, msg)
                                    }
                                })
                            }
                        })
                }
            }
        })
    }

    /**
     * exit method
     *
     * @param activity     activity
     * @param exitCallback exit callback
     */
    fun exit(activity: Activity, exitCallback: ExitCallback) {
        // Reads the lateinit dispatcher directly, so a dispatcher must already be assigned;
        // otherwise this throws.
        dispatcher.onExit(activity, exitCallback)
    }

    /**
     * consumeProduct method
     *
     * @param consumeReq consume req
     * @return 消耗型商品发货结果
     */
    fun consumeProduct(consumeReq: ConsumeReq?): Task<ConsumeResult> {
        // Copied to a local so the null check smart-casts. Before initSdk has created the client,
        // the request is not used: an IAPApiTask carrying only the message name goes through
        // s_c_67hnr.a().a, and that Task is returned.
        val iapClient: IapClient? = iapClient
        if (iapClient == null) {
            return s_c_67hnr.a()
                .a(
                    IAPApiTask(
                        AppTraces.getApplication(),
                        IapMessage("msg_consume_product", null, null)
                    )
                )
        }
        return iapClient.consumeProduct(consumeReq)
    }

    /**
     * getOwnedPurchases method
     *
     * @param ownedPurchasesReq owned req
     * @return 消耗型商品查询结果
     */
    fun getOwnedPurchases(ownedPurchasesReq: OwnedPurchasesReq?): Task<OwnedPurchasesResult> {
        // Same null-client branch as consumeProduct, with its own message name; otherwise it calls
        // obtainOwnedPurchases.
        val iapClient: IapClient? = iapClient
        if (iapClient == null) {
            return s_c_67hnr.a()
                .a(
                    IAPApiTask(
                        AppTraces.getApplication(),
                        IapMessage("msg_get_owned_purchased", null, null)
                    )
                )
        }
        return iapClient.obtainOwnedPurchases(ownedPurchasesReq)
    }

    /**
     * getOwnedPurchaseRecord method
     *
     * @param ownedPurchasesReq owned req
     * @return 消耗型商品恢复发货结果
     */
    fun getOwnedPurchaseRecord(ownedPurchasesReq: OwnedPurchasesReq?): Task<OwnedPurchasesResult> {
        // Same null-client branch, with the purchase-record message; otherwise it calls
        // obtainOwnedPurchaseRecord.
        val iapClient: IapClient? = iapClient
        if (iapClient == null) {
            return s_c_67hnr.a()
                .a(
                    IAPApiTask(
                        AppTraces.getApplication(),
                        IapMessage(
                            "msg_get_owned_purchase_record", null, null
                        )
                    )
                )
        }
        return iapClient.obtainOwnedPurchaseRecord(ownedPurchasesReq)
    }

    /**
     * getProductInfo method
     *
     * @param productInfoReq product info
     * @return 商品信息
     */
    fun getProductInfo(productInfoReq: ProductInfoReq?): Task<ProductInfoResult> {
        // Same null-client branch, with the product-info message; the request is only used once
        // the client exists.
        val iapClient: IapClient? = iapClient
        if (iapClient == null) {
            return s_c_67hnr.a()
                .a(
                    IAPApiTask(
                        AppTraces.getApplication(),
                        IapMessage("msg_get_product_info", null, null)
                    )
                )
        }
        return iapClient.getProductInfo(productInfoReq)
    }

    /**
     * checkEnvReady method
     *
     * @return 查看环境可用状态
     */
    fun checkEnvReady(): Task<IsEnvReadyResult> {
        // Takes no request; the null-client branch builds the task from the message name alone.
        val iapClient: IapClient? = iapClient
        if (iapClient == null) {
            return s_c_67hnr.a()
                .a(IAPApiTask(AppTraces.getApplication(), IapMessage("msg_check_env_ready", null, null)))
        }
        return iapClient.checkEnvReady()
    }

    /**
     * cancelSubscription method
     *
     * @param cancelSubscriptionResultReq cancel req
     * @return 订阅型商品取消结果
     */
    fun cancelSubscription(cancelSubscriptionResultReq: CancelSubscriptionResultReq?): Task<Any> {
        // The null-client branch uses the cancel-subscription message; otherwise it calls
        // cancelSubscriptionProduct.
        val iapClient: IapClient? = iapClient
        if (iapClient == null) {
            return s_c_67hnr.a()
                .a(
                    IAPApiTask(
                        AppTraces.getApplication(),
                        IapMessage("msg_cancel_subscription_product", null, null)
                    )
                )
        }
        return iapClient.cancelSubscriptionProduct(cancelSubscriptionResultReq)
    }

    /**
     * launchPayFlow method
     *
     * @param activity       startActivityForResult
     * @param request        req
     * @param quickPayCallback quick pay callback
     */
    fun launchPayFlow(
        activity: Activity?,
        request: ProductOrderIntentReq?,
        quickPayCallback: IapClient.QuickPayCallback?
    ) {
        // Checks login first, reading the lateinit dispatcher directly. Not logged in and no
        // client both lead to the same report, toast and log pattern, and neither calls
        // quickPayCallback.
        if (dispatcher.isLoginState) {
            val iapClient: IapClient? = iapClient
            if (iapClient == null) {
                EventTracker.instance.reportErrorFrom("80014", "0")
                showNotPayToast()
                GCLog.e(TAG, "init is not complete")
            } else {
                // Reports "0" just before launching, then wraps the caller's callback so payment
                // results are reported and the VIP hint is sent.
                EventTracker.instance.reportErrorFrom("0", "0")
                iapClient.launchPayFlow(activity, request, QuickPayResultCallback(quickPayCallback))
            }
        } else {
            EventTracker.instance.reportErrorFrom("80014", "0")
            showNotPayToast()
            GCLog.i(TAG, "unionToken is null")
        }
    }

    /**
     * launchPayFlowWithPrice method
     *
     * @param activity                      startActivityForResult
     * @param productOrderIntentWithPriceReq req
     * @param quickPayCallback                quick pay callback
     */
    fun launchPayFlowWithPrice(
        activity: Activity?,
        productOrderIntentWithPriceReq: ProductOrderIntentWithPriceReq?,
        quickPayCallback: IapClient.QuickPayCallback?
    ) {
        // Same flow as launchPayFlow, but with the priced request and QuickPayReportCallback as
        // the wrapper.
        if (dispatcher.isLoginState) {
            val iapClient: IapClient? = iapClient
            if (iapClient == null) {
                EventTracker.instance.reportErrorFrom("80014", "0")
                showNotPayToast()
                GCLog.e(TAG, "init is not complete")
            } else {
                EventTracker.instance.reportErrorFrom("0", "0")
                iapClient.launchPayFlow(
                    activity, productOrderIntentWithPriceReq,
                    QuickPayReportCallback(quickPayCallback)
                )
            }
        } else {
            EventTracker.instance.reportErrorFrom("80014", "0")
            showNotPayToast()
            GCLog.i(TAG, "unionToken is null")
        }
    }
}

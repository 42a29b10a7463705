/*
 * Implements IGCJointDispatcher by forwarding each call to an lcore module. AccountModule handles
 * sign-in, events and role reports, SdkInitializer handles init, and GcPreferenceStore holds the
 * init and login flags. DialogHelper and ToastUtils show UI, JointServiceHelper receives the game
 * lifecycle, and LJointOperationService's tracker receives activity callbacks. The class has no
 * fields and does not keep the application argument, so all state lives in those shared singletons
 * and is seen by every instance.
 */
package com.hihonor.gamecenter.lcore

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import com.hihonor.gamecenter.gcjointsdk.APICallback
import com.hihonor.gamecenter.gcjointsdk.IGCJointDispatcher
import com.hihonor.gamecenter.gcjointsdk.listener.OnDispatcherListener
import com.hihonor.gamecenter.gcjointsdk.model.UserGameInfoParam
import com.hihonor.gamecenter.gcjointsdk.sdk.GCJointSdkManager
import com.hihonor.gamecenter.gcjointsdk.sdk.R
import com.hihonor.gamecenter.gcjointsdk.sdk.callback.ExitCallback
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog
import com.hihonor.gamecenter.lcore.account.AccountModule
import com.hihonor.gamecenter.lcore.dialog.helper.DialogHelper
import com.hihonor.gamecenter.lcore.init.SdkInitializer
import com.hihonor.gamecenter.lcore.lib.LJointOperationService
import com.hihonor.gamecenter.lcore.lib.floatservice.JointServiceHelper
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore
import com.hihonor.gamecenter.lcore.lib.utils.ToastUtils
import com.hihonor.gamecenter.lcore.sdk.config.InitParams

/**
 * The local dispatcher, used when no plugin dispatcher loads: each of the game's calls goes to
 * the lcore part that does the work. Building one only prepares sign-in, since GCJointSdkManager
 * also builds throwaway instances.
 */
class LGCJointDispatcher(application: Application) : IGCJointDispatcher {

    /**
     * Each construction calls init2 on the shared AccountModule.instance, so building several
     * dispatchers calls it several times.
     */
    init {
        AccountModule.instance.init2()
    }

    override fun setEventListener(listener: OnDispatcherListener) {
        AccountModule.instance.setEventListener2(listener)
    }

    /**
     * Missing texts become "", as InitParams takes no null.
     */
    override fun startInit(params: Bundle, callback: APICallback) {
        // Bundle getters give false or 0 for a missing boolean or int key, so an absent enableLog,
        // dialogStyle or isDialogOn starts off or at 0. The scan_box_token and sdkVersionCode
        // entries are not passed on.
        val initParams = InitParams(
            params.getBoolean("enableLog"),
            params.getInt("dialogStyle"),
            params.getString("appId") ?: "",
            params.getString("cpCloudUrl") ?: "",
            params.getBoolean("isDialogOn")
        )
        // SdkInitializer gets the game's callback itself, so this method reports nothing on its
        // own.
        SdkInitializer.instance.init(initParams, callback)
    }

    /**
     * Records init as completed, and initFailure clears the same flag, so whichever of the two
     * runs last decides its value.
     */
    override fun initSuccess() {
        GcPreferenceStore.INSTANCE.setInitCompleted(true)
    }

    override fun initFailure() {
        GcPreferenceStore.INSTANCE.setInitCompleted(false)
    }

    /**
     * Set when an init step was cancelled (each step's cancel()), cleared when init starts again.
     */
    override fun isAutoConnect(): Boolean = GcPreferenceStore.INSTANCE.getHasPendingRequest()

    /**
     * Logged in means a non-empty union token is stored; TextUtils.isEmpty treats null and ""
     * alike, so either reads as logged out.
     */
    override fun isLoginState(): Boolean = !TextUtils.isEmpty(GcPreferenceStore.INSTANCE.getUnionToken2())

    override fun reportUserGameInfoData(param: UserGameInfoParam, callback: APICallback) {
        AccountModule.instance.reportUserGameInfo(param, callback)
    }

    override fun onExit(activity: Activity, callback: ExitCallback) {
        DialogHelper.showExitDialog(activity, callback)
    }

    /**
     * Only logs both values, which may be null; nothing is shown or paid here.
     */
    override fun quickPayVipHint(grantCode: String?, needQuickPay: Boolean?) {
        GCLog.i(TAG, "quickPayVipHint grantCode=$grantCode needQuickPay=$needQuickPay")
    }

    override fun showNotPayToast() {
        ToastUtils.INSTANCE.showToast(R.string.gcjoint_sdk_not_login_pay)
    }

    /**
     * The four game lifecycle calls each pass their matching GCJointSdkManager tag with true; only
     * the tag differs among them.
     */
    override fun onGameResume() {
        JointServiceHelper.INSTANCE.syncGameLifecycle(GCJointSdkManager.resumeLifecycleTag, true)
    }

    override fun onGamePause() {
        JointServiceHelper.INSTANCE.syncGameLifecycle(GCJointSdkManager.pauseLifecycleTag, true)
    }

    override fun onGameStop() {
        JointServiceHelper.INSTANCE.syncGameLifecycle(GCJointSdkManager.stopLifecycleTag, true)
    }

    override fun onGameDestroy() {
        JointServiceHelper.INSTANCE.syncGameLifecycle(GCJointSdkManager.destroyLifecycleTag, true)
    }

    /**
     * Activity callbacks go straight to LJointOperationService.activityTracker with their
     * arguments unchanged.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        LJointOperationService.activityTracker.onActivityCreated(activity, savedInstanceState)
    }

    override fun onActivityStarted(activity: Activity) {
        LJointOperationService.activityTracker.onActivityStarted(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        LJointOperationService.activityTracker.onActivityResumed(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        LJointOperationService.activityTracker.onActivityPaused(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        LJointOperationService.activityTracker.onActivityStopped(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        LJointOperationService.activityTracker.onActivityDestroyed(activity)
    }

    private companion object {
        const val TAG = "LGCJointDispatcher"
    }
}

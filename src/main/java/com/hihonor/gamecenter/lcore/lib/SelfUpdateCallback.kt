/*
 * Handles the app info result of a self-update check. It decides whether to show an update,
 * reports true or false through the ProgressListener, and on true opens the update dialog with a
 * DownloadTaskListener built from the same listener, bean and activity. Errors are logged and
 * forwarded unchanged.
 */
package com.hihonor.gamecenter.lcore.lib

import android.app.Activity
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog
import com.hihonor.gamecenter.lcore.lib.authorize.AppInfoCallback
import com.hihonor.gamecenter.lcore.lib.authorize.ProgressListener
import com.hihonor.gamecenter.lcore.lib.bean.AppInfoBtoBean
import com.hihonor.gamecenter.lcore.lib.LJointOperationService.DownloadTaskListener
import com.hihonor.gamecenter.lcore.lib.utils.DateUtils
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore
import java.lang.ref.WeakReference

/**
 * 游戏自动更新结果回调
 *
 */
internal class SelfUpdateCallback(
    private val hideDialog: Boolean,
    private val activityRef: WeakReference<Activity>,
    private val listener: ProgressListener
) : AppInfoCallback {

    override fun onAppInfo(bean: AppInfoBtoBean?) {
        // Any dialog already showing is closed before the result is handled.
        if (hideDialog) {
            LJointOperationService.dialogManagerFor(
                LJointOperationService,
                activityRef
            ).dismissDialog()
        }
        //游戏有新版本
        var haveNewVersion = false

        // An update is shown when forceUpdate is set, or when DateUtils reports a nonzero day
        // count since the stored show time. A null bean leaves the flag false, so the listener
        // gets false.
        bean?.let {
            //强更一直有弹窗
            if (it.forceUpdate || DateUtils.INSTANCE.daysSince(
                    GcPreferenceStore.INSTANCE.forceUpdateShowTime
                ) != 0
            ) {
                haveNewVersion = true
            }
        }
        if (haveNewVersion) {
            listener.onResult(true)
            GCLog.d(TAG, "updateCPSelf have NewVersion")
            // Only non-forced prompts store the show time, so the day check limits them; forced
            // prompts never change it.
            if (bean != null && !bean.forceUpdate) {
                GcPreferenceStore.INSTANCE.forceUpdateShowTime = System.currentTimeMillis()
            }
            // bean!! cannot fail here because haveNewVersion is only set inside bean?.let.
            LJointOperationService.dialogManagerFor(
                LJointOperationService,
                activityRef
            )
                .showAppUpdateDialog(
                    bean!!,
                    DownloadTaskListener(listener, bean, activityRef)
                )
        } else {
            listener.onResult(false)
            GCLog.d(TAG, "updateCPSelf haveNot NewVersion")
        }
    }

    override fun onError(code: Int, message: String) {
        GCLog.d(TAG, "updateCPSelf onFail message :$message")
        listener.onError(code, message)
    }

    private companion object {
        const val TAG = "LJointOperationService"
    }
}

/*
 * Signs a game user in through the Honor account client and hands the result to the caller.
 * silentSignIn reads the appId from the init params and starts a silent sign-in. On success it
 * stores the encrypted openId and passes the appId and authorization code to the MessageCallback.
 * On a failure with code 55 it falls back to the explicit authorize flow, which ends in the same
 * saveAccount step. autoExecute and signOut only pass the appId to activities that do the work,
 * and a login type of 1 or 2 goes to EventTracker after each successful sign-in.
 */
package com.hihonor.gamecenter.lcore.account.login2

import android.app.Activity
import android.text.TextUtils
import com.hihonor.cloudservice.common.ApiException
import com.hihonor.cloudservice.s847gmc.s49gmc.s_c_620hnr
import com.hihonor.cloudservice.sgc2.s_c_gc52
import com.hihonor.cloudservice.sgc2.s_c_gcgchn
import com.hihonor.gamecenter.gcjointsdk.app.AppTraces
import com.hihonor.gamecenter.gcjointsdk.cons.ErrorCode
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog
import com.hihonor.gamecenter.lcore.account.activity.LAccountLoginOutActivity
import com.hihonor.gamecenter.lcore.account.activity.LAuthorizeLoginActivity
import com.hihonor.gamecenter.lcore.account.callback.ErrorCallback
import com.hihonor.gamecenter.lcore.account.listener.MessageCallback
import com.hihonor.gamecenter.lcore.account.listener.ResultListener
import com.hihonor.gamecenter.lcore.lib.activity.LAuthorizeActivity
import com.hihonor.gamecenter.lcore.lib.analytics.EventTracker
import com.hihonor.gamecenter.lcore.lib.authorize.ResultCallback
import com.hihonor.gamecenter.lcore.lib.utils.AesGcmCipher
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore
import com.hihonor.gamecenter.lcore.sdk.config.InitParamsHolder

internal object AccountSession {
    private val logTag: String = "AccountLoginUtils"

    private var authorizeCallback: ResultCallback? = null

    /**
     * Uses the application context, so it can be called without an Activity.
     */
    fun isAuthorized(): Boolean {
        return s_c_620hnr.a(AppTraces.application)
    }


    fun silentSignIn(activity: Activity, listener: MessageCallback, isMust: Boolean) {
        val appId = InitParamsHolder.INSTANCE.getInitParams().appId
        // A null or empty appId ends the call before any sign-in request and reports SIGN_IN_AUTH
        // to the listener.
        if (TextUtils.isEmpty(appId)) {
            GCLog.e(logTag, "silentSignIn appid cannot empty")
            listener.onError(ErrorCode.SIGN_IN_AUTH.code, "appid empty")
            return
        }
        val authRequestParams = com.hihonor.cloudservice.s847gmc.s49gmc.shngc.s_c_620hnr(
            com.hihonor.cloudservice.s847gmc.s49gmc.shngc.s_c_gcgchn.a
        ).a(appId).c()
        //静默登录, 获取openid, 鉴权code, 未授权会抛ApiException异常
        GCLog.e(logTag, "silentSignIn start -> " + Thread.currentThread())
        // Success and failure handlers are attached to the returned task, so silentSignIn returns
        // before the listener hears anything.
        s_c_620hnr.a(activity, authRequestParams).a_()
                .a(s_c_gc52<com.hihonor.cloudservice.s847gmc.s49gmc.sgcgc2.s_c_620hnr> {
                    onSilentSignInSuccess(appId, activity, listener, isMust, it)
                })
                .a(s_c_gcgchn { onSilentSignInFailure(activity, appId, listener, it) })
    }

    private fun onSilentSignInSuccess(
        appId: String,
        activity: Activity,
        listener: MessageCallback,
        isMust: Boolean,
        signInAccountInfo: com.hihonor.cloudservice.s847gmc.s49gmc.sgcgc2.s_c_620hnr
    ) {
        val openId: String = signInAccountInfo.openId
        val code = signInAccountInfo.authorizationCode
        // The listener's onMessage runs inside saveAccount, before the login type is reported.
        saveAccount(appId, openId, code, activity, listener)
        // isMust true reports 2 and false reports 1, so a forced login can be told apart from an
        // optional one.
        if (isMust) {//必须登录
            EventTracker.instance.reportLoginType(2)
        } else {//非必须
            EventTracker.instance.reportLoginType(1)
        }
    }

    private fun onSilentSignInFailure(
        activity: Activity,
        appId: String,
        listener: MessageCallback,
        e: Exception?
    ) {
        // Every failure clears the SDK-initialized flag before the error code is checked,
        // including when the authorize fallback later succeeds.
        GcPreferenceStore.INSTANCE.setSdkInitialized(false)
        val exception = e as ApiException
        GCLog.i(logTag, "no authorization , go->" + exception.message)
        // Any other code skips the authorize fallback and goes straight to the generic failure
        // report.
        if (exception.a() == 55) {//未授权, 鉴权（第一次静默登录）
            GCLog.i(logTag, "no authorization , go")
            authorize(activity, appId, object : ResultCallback {
                override fun onSuccess(openId: String, code: String) {
                    GCLog.i(logTag, "authorization onSuccess")
                    saveAccount(appId, openId, code, activity, listener)
                    // isMust is not passed into this method, so the fallback always reports type
                    // 1, even when silentSignIn was called with isMust true.
                    EventTracker.instance.reportLoginType(1)//非必须登录
                }

                override fun onError(code: Int, message: String?) {
                    GCLog.e(logTag, "authorization Failure: $message")
                    // The code and message from authorize are only logged, and the listener always
                    // gets SIGN_IN_AUTH with a fixed text.
                    listener.onError(ErrorCode.SIGN_IN_AUTH.code, "Authorization failed")
                }
            })
        } else { //登录失败
            val error = exception.message
            GCLog.e(logTag, "silentSignIn Failure: $error")
            listener.onError(ErrorCode.SIGN_IN_AUTH.code, "Authorization failed")
        }
    }

    private fun saveAccount(
        appId: String,
        openId: String?,
        code: String,
        activity: Activity,
        listener: MessageCallback
    ) {
        // The openId is stored only in encrypted form, and a null openId writes nothing to the
        // store.
        openId?.let { GcPreferenceStore.INSTANCE.setOpenId(AesGcmCipher.INSTANCE.encrypt(it)) }
        EventTracker.instance.reportEmptyEvent15()
        // The authorization code is not stored and only reaches the caller through this callback.
        listener.onMessage(appId, code)
    }

    /**
     * 显式登录鉴权
     */
    fun authorize(activity: Activity, appId: String, authorizeListener: ResultCallback) {
        authorizeCallback = authorizeListener
        LAuthorizeActivity.launcher.start(activity, appId, authorizeListener)
    }


    /**
     * 自动鉴权登录
     */
    fun autoExecute(activity: Activity, onAutoExecuteListener: ErrorCallback) {
        val appId = InitParamsHolder.INSTANCE.getInitParams().appId
        // The current time in milliseconds serves as the nonce and is passed on as a decimal
        // string.
        val nonce = System.currentTimeMillis()
        GCLog.i(logTag, "timecurrentTimeMillis:>>>>>>>>$nonce")
        LAuthorizeLoginActivity.companion.start(
            activity,
            appId,
            onAutoExecuteListener,
            nonce.toString()
        )
    }


    /**
     * 显式注销登录鉴权
     */
    fun signOut(activity: Activity, listener: ResultListener?) {
        val appId = InitParamsHolder.INSTANCE.getInitParams().appId
        // The listener may be null and is passed to the logout activity unchanged.
        LAccountLoginOutActivity.companion.start(activity, appId, listener)
    }
}

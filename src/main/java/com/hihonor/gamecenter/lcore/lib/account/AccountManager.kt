/*
 * Signs the user in to the account service silently and, once an open ID and an authorization code
 * are known, trades the code with the game backend for account info. silentSignIn starts the flow.
 * A successful result goes through handleSignInResult to onSignInSuccess. A status 55 failure
 * opens the authorization screen instead, and that screen's callback joins the same
 * onSignInSuccess path. From there, fetchAccountInfo checks for a push token and moves the request
 * onto the IO pool, and the caller's FailureCallback hears the outcome through onComplete or
 * onError.
 */
package com.hihonor.gamecenter.lcore.lib.account

import android.app.Activity
import android.text.TextUtils
import com.hihonor.gamecenter.gcjointsdk.app.AppTraces
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog
import com.hihonor.gamecenter.lcore.lib.LGCJointOperation
import com.hihonor.gamecenter.lcore.lib.api.service.ApiClientFactory
import com.hihonor.gamecenter.lcore.lib.analytics.EventTracker
import com.hihonor.gamecenter.lcore.lib.authorize.FailureCallback
import com.hihonor.gamecenter.lcore.lib.authorize.ResultCallback
import com.hihonor.gamecenter.lcore.lib.bean.LGetAccountInfoResp
import com.hihonor.gamecenter.lcore.lib.activity.LAuthorizeActivity
import com.hihonor.gamecenter.lcore.lib.utils.AesGcmCipher
import com.hihonor.gamecenter.lcore.lib.utils.ApiCallTask
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore
import com.hihonor.gamecenter.lcore.lib.utils.ThreadPoolManager
import com.hihonor.gamecenter.lcore.lib.utils.cookie.WebCookieManager

object AccountManager {
    private val TAG = "AccountUtils"

    /**
     * Holds the callback most recently handed to the authorization screen; each
     * setAuthorizeListener call overwrites it.
     */
    private var authorizeListener: ResultCallback? = null

    /**
     * 判断帐号服务能力是否可用
     *
     * @return true or false
     */
    fun isServiceAvailable(): Boolean {
        return com.hihonor.cloudservice.s847gmc.s49gmc.s_c_620hnr.a(AppTraces.getApplication())
    }

    fun silentSignIn(
        activity: Activity,
        onAccountInfoListener: FailureCallback
    ) {
        // The app ID comes from the joint-operation builder. TextUtils.isEmpty treats null and ""
        // alike, so either stops sign-in before any service call and reports code 399.
        var appId = LGCJointOperation.Companion(null).get().builder.appId
        if (TextUtils.isEmpty(appId)) {
            GCLog.e(TAG, "silentSignIn appid cannot empty")
            onAccountInfoListener.onError(399, "appid empty")
            return
        }
        GCLog.e(TAG, "silentSignIn start")
        val authParams = com.hihonor.cloudservice.s847gmc.s49gmc.shngc.s_c_gcgchn.a

        val service = com.hihonor.cloudservice.s847gmc.s49gmc.s_c_620hnr.a(
            activity, com.hihonor.cloudservice.s847gmc.s49gmc.shngc.s_c_620hnr(authParams).a(appId).c()
        )
        // The service is built from the default auth parameters with the app ID applied; success
        // on the returned task goes to handleSignInResult and failure goes to onSilentSignInError.
        service.a_().a(com.hihonor.cloudservice.sgc2.s_c_gc52<com.hihonor.cloudservice.s847gmc.s49gmc.sgcgc2.s_c_620hnr> {
            handleSignInResult(
                appId, onAccountInfoListener, it
            )
        }).a(com.hihonor.cloudservice.sgc2.s_c_gcgchn {
            onSilentSignInError(activity, appId, onAccountInfoListener, it)
        })
    }

    private fun handleSignInResult(
        appId: String,
        listener: FailureCallback,
        signInAccountInfo: com.hihonor.cloudservice.s847gmc.s49gmc.sgcgc2.s_c_620hnr
    ) {
        // The open ID is read from a field and the authorization code from a method of the result,
        // then both go into the shared success path.
        val openId = signInAccountInfo.b
        val authorizationCode = signInAccountInfo.b()
        onSignInSuccess(appId, openId, authorizationCode, listener)
    }

    private fun onSilentSignInError(
        activity: Activity,
        appId: String,
        listener: FailureCallback, e: Exception?
    ) {
        // Every failure clears the initialized flag first, so the SDK reads as not initialized
        // until a later sign-in succeeds.
        GcPreferenceStore.INSTANCE.isSdkInitialized = false

        // The exception is cast to the account service's API exception type to read its status
        // code. For example, status 55 launches authorization, while a status such as 2001 is
        // passed unchanged to listener.onError together with the exception message.
        val apiException = e as com.hihonor.cloudservice.shngc.s_c_620hnr
        val errorStatusCode: Int = apiException.a()
        // 55: the user has not authorized yet
        if (errorStatusCode == 55) {
            GCLog.d(TAG, "no authorization , go")

            // The callback replaces any earlier one and hears from the authorization screen.
            // listener is not called at this point.
            setAuthorizeListener(activity, appId,object : ResultCallback {
                override fun onSuccess(openId: String, authorizationCode: String) {
                    GCLog.d(TAG, "authorization onSuccess")
                    onSignInSuccess(appId, openId, authorizationCode, listener)
                }

                override fun onError(errorCode: Int, msg: String?) {
                    GCLog.e(TAG, "authorization Failure: $msg")
                    listener.onError(errorCode, msg)
                }
            })
        } else {
            val errorMessage: String? = apiException.message
            GCLog.e(TAG, "silentSignIn Failure: $errorMessage")
            listener.onError(errorStatusCode, errorMessage)
        }
    }

    /**
     * Shared by silent sign-in and the authorization screen. It sets the initialized flag, stores
     * the open ID only after AesGcmCipher encrypts it, reports an event, then requests account
     * info with the authorization code.
     */
    private fun onSignInSuccess(
        appId: String,
        openId: String,
        authorizationCode: String,
        listener: FailureCallback
    ) {
        GcPreferenceStore.INSTANCE.isSdkInitialized = true
        GcPreferenceStore.INSTANCE.setOpenId(AesGcmCipher.INSTANCE.encrypt(openId))
        EventTracker.instance.reportEmptyEvent15()
        fetchAccountInfo(authorizationCode, appId, listener)
    }

    /**
     * The push token from the preference store is required as the request's first argument.
     * Without it the caller gets code 509 and no request is made. Otherwise the request is started
     * on the IO pool rather than on the calling thread.
     */
    private fun fetchAccountInfo(authorizationCode: String, appId: String, listener: FailureCallback?) {
        GCLog.d(TAG, "open sdk loginSuccess , start get account info")
        val pushToken = GcPreferenceStore.INSTANCE.pushToken
        if (TextUtils.isEmpty(pushToken)) {
            val message = "Please set the cloud side address first!"
            GCLog.e(TAG, message)
            listener?.onError(509, message)
            return
        }
        ThreadPoolManager.executeIo {
                requestAccountInfo(appId = appId, authorizationCode = authorizationCode, listener = listener) }
    }

    private fun requestAccountInfo(
        appId: String,
        authorizationCode: String,
        listener: FailureCallback?
    ) {
        // The app ID and authorization code are sent as the query parameters appid and authCode;
        // the push token is read from the store again here.
        val queryParamMap: MutableMap<String, String> = HashMap()
        queryParamMap["appid"] = appId
        queryParamMap["authCode"] = authorizationCode
        val pushToken = GcPreferenceStore.INSTANCE.pushToken
        val call = ApiClientFactory.COMPANION.getApi().getAccountInfo(pushToken, HashMap(queryParamMap))

        val apiCallTask = ApiCallTask(call)
        apiCallTask.execute(object : ApiCallTask.ApiCallbackWrapper<LGetAccountInfoResp>() {
            override fun onSuccess(t: LGetAccountInfoResp) {
                val resp: LGetAccountInfoResp = t
                // Success needs both errorCode 0 and non-null data. An errorCode of 0 with null
                // data falls through and reports code 0 with the failure message. A null access
                // token still counts as success but leaves the stored value and the cookie
                // unchanged.
                if (resp.errorCode == 0) {
                    GCLog.d(TAG, "get account info onSuccess")
                    val accountInfo: LGetAccountInfoResp.AccountInfo? = resp.data
                    if (accountInfo != null) {
                        val serviceToken: String? = accountInfo.accessToken
                        if (serviceToken != null) {
                            GcPreferenceStore.INSTANCE.setDeviceId(serviceToken)
                            WebCookieManager.instance.setUserCookie(serviceToken)
                        }
                        listener?.onComplete()
                        return
                    }
                }
                GCLog.e(TAG, "get account info failed:${resp.errorCode}")
                listener?.onError(resp.errorCode, "get account info failed")
            }
            // Failures reported by ApiCallTask itself pass their code and message to the caller
            // unchanged.
            override fun onError(code: Int, message: String) {
                GCLog.e(TAG, "get account info onFail:$message")
                listener?.onError(code, message)
            }
        })

    }

    /**
     * Used internally after status 55 and also callable directly. It stores the callback, then
     * launches the authorization screen with the same app ID and callback.
     */
    fun setAuthorizeListener(activity: Activity, appId: String, authorizeListener: ResultCallback) {
        AccountManager.authorizeListener = authorizeListener
        LAuthorizeActivity.launcher.start(activity, appId, authorizeListener)
    }
}

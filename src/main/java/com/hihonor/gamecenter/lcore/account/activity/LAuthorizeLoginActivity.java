/*
 * Runs an authorization sign-in and relays failures to an ErrorCallback that CallbackRegistry
 * holds under a string key. Companion.start records the caller activity statically, registers the
 * callback under the key, and launches this activity with app_id and key extras. onCreate resolves
 * the key, then startAuthorize builds parameters from the app id and launches the authorization
 * intent. onActivityResult then triggers a login, shows the agreement dialog on the stored caller
 * activity, or reports GAME_STATE_NOT_LOGIN. onDestroy unregisters the key, so each callback lives
 * only as long as one activity instance.
 */
package com.hihonor.gamecenter.lcore.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.hihonor.cloudservice.s847gmc.s49gmc.shngc.s_c_gcgchn;
import com.hihonor.gamecenter.gcjointsdk.cons.ErrorCode;
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.account.callback.ErrorCallback;
import com.hihonor.gamecenter.lcore.account.login.LoginOperationService;
import com.hihonor.gamecenter.lcore.account.login2.CallbackRegistry;
import com.hihonor.gamecenter.lcore.lib.analytics.ReportManager;
import com.hihonor.gamecenter.lcore.lib.utils.ToastUtils;
import com.hihonor.gamecenter.lcore.sdk.config.InitParamsHolder;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LAuthorizeLoginActivity extends Activity {
    public static final Companion companion = new Companion(null);
    /**
     * Written by start and read back by onCreate under this same extra name.
     */
    private static final String callbackKeyExtra = "callback_key";
    /**
     * The caller activity, used only for the agreement dialog; each start call replaces it.
     */
    private static Activity activity;
    /**
     * Set only after the registry lookup succeeds, so getCallbackListener and onDestroy see null
     * when onCreate bailed out early.
     */
    private String callbackKey;

    private final String tag = "AuthorizeLoginActivity";

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String getCallbackKeyExtra() {
            return LAuthorizeLoginActivity.getCallbackKeyExtra();
        }

        public final void start(Activity activity, String appId, ErrorCallback onAutoExecuteListener, String callbackKey) {
            GCLog.Companion.i("LAuthorizeLoginActivity", "startAct\uff1a>>>>>>>>" + activity);
            LAuthorizeLoginActivity.setActivity(activity);
            Intent intent = new Intent(activity, LAuthorizeLoginActivity.class);
            intent.putExtra("app_id", appId);
            intent.putExtra(getCallbackKeyExtra(), callbackKey);
            // Registration must happen before the launch so the new instance's onCreate finds the
            // callback.
            CallbackRegistry.getInstance().register(callbackKey, onAutoExecuteListener);
            activity.startActivityForResult(intent, 1000);
            // the second and third parameters take their default values
            ReportManager.reportEvent$default(ReportManager.INSTANCE, "8812000030", null, false, 6, null);
        }
    }

    public static final void setActivity(Activity activity) {
        LAuthorizeLoginActivity.activity = activity;
    }

    public static final String getCallbackKeyExtra() {
        return callbackKeyExtra;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GCLog.Companion.i(this.tag, "AuthorizeLoginActivityCreateHashCode\uff1a>>>>>>>>" + Integer.valueOf(hashCode()));
        String callBackKey = getIntent().getStringExtra(callbackKeyExtra);
        GCLog.Companion.i(this.tag, "callBackKey" + callBackKey);
        // With no key or no registered callback there is nothing to report to, so the activity
        // just finishes and callbackKey stays null.
        if (callBackKey == null || CallbackRegistry.getInstance().find(callBackKey) == null) {
            GCLog.Companion.e(this.tag, "no corresponding callback found");
            finish();
            return;
        }
        // Stored before startAuthorize because failAuthorize reads the callback through this key.
        this.callbackKey = callBackKey;
        startAuthorize();
    }

    private final void startAuthorize() {
        String appId = getIntent().getStringExtra("app_id");
        // A null or empty appId never reaches authorization; both are reported to the callback,
        // and an empty one also shows a toast.
        if (appId != null) {
            if (!TextUtils.isEmpty(appId)) {
                // The app id is passed through the builder chain to produce a parameter object,
                // which is combined with this activity to obtain the launch intent.
                s_c_gcgchn hihonorIdParams = new com.hihonor.cloudservice.s847gmc.s49gmc.shngc.s_c_620hnr(s_c_gcgchn.a)
                        .a(appId).c();
                Activity baseActivity = this;
                Intent authIntent = com.hihonor.cloudservice.s847gmc.s49gmc.s_c_620hnr.a(baseActivity, hihonorIdParams).c();
                // A null intent is logged and reported to the callback.
                if (authIntent != null) {
                    // onActivityResult does not check the request code 1001.
                    startActivityFromChild(baseActivity, authIntent, 1001);
                } else {
                    Log.i(this.tag, "Honor version too low");
                    failAuthorize();
                }
            } else {
                ToastUtils.INSTANCE.showToast("AppID cannot be null!");
                failAuthorize();
            }
        } else {
            failAuthorize();
        }
    }

    /**
     * Reports the same GAME_STATE_NOT_LOGIN error as the no-data path in onActivityResult; without
     * a callback it only finishes.
     */
    private void failAuthorize() {
        ErrorCallback callback = getCallbackListener();
        if (callback != null) {
            callback.onError(ErrorCode.GAME_STATE_NOT_LOGIN.getCode(), ErrorCode.GAME_STATE_NOT_LOGIN.getMessage());
        }
        finish();
    }

    public final ErrorCallback getCallbackListener() {
        if (this.callbackKey != null) {
            // Looked up on each call rather than cached, so it reflects unregistering.
            return CallbackRegistry.getInstance().find(this.callbackKey);
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branch order matters: any non-null data counts as success whatever the resultCode.
        // Otherwise the reconfirm-login option shows the agreement dialog; without it
        // GAME_STATE_NOT_LOGIN is reported.
        if (data != null) {
            // the first parameter takes its default value
            LoginOperationService.loginWhenVisibleDefault(LoginOperationService.INSTANCE, false, 1, null);
            finish();
        } else if (InitParamsHolder.INSTANCE.getInitParams().getShowReconfirmLoginDialog()) {
            GCLog.Companion.i(this.tag, "mActivity:>>>>>>>>>" + activity);
            LoginOperationService loginOperationService = LoginOperationService.INSTANCE;
            // The stored caller activity is used instead of this one, which finishes right after.
            Activity startActivity = activity;
            loginOperationService.showAgreementDialog(startActivity);
            finish();
        } else {
            ErrorCallback callback = getCallbackListener();
            GCLog.Companion.i(this.tag, "callback:>>>>>>>>>" + callback);
            if (callback != null) {
                callback.onError(ErrorCode.GAME_STATE_NOT_LOGIN.getCode(), ErrorCode.GAME_STATE_NOT_LOGIN.getMessage());
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GCLog.Companion.i(this.tag, "AuthorizeLoginActivityDestroyHashCode\uff1a>>>>>>>>" + Integer.valueOf(hashCode()));
        // Unregistering drops the callback from the registry; clearing the key afterwards makes
        // getCallbackListener return null for this instance.
        if (this.callbackKey != null) {
            CallbackRegistry.getInstance().unregister(this.callbackKey);
        }
        this.callbackKey = null;
    }
}

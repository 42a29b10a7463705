/*
 * Stand-in for the account sign-in SDK's sign-in client (outside code that can't be had), made by
 * s_c_620hnr.a(Activity, params): a_() signs in silently, c() gives the sign-in intent, which opens
 * the stand-in's sign-in screen (SignInActivity) for the app id of the params.
 */
package com.hihonor.cloudservice.s847gmc.s49gmc;

import android.app.Activity;
import android.content.Intent;

import com.hihonor.cloudservice.s847gmc.s49gmc.shngc.s_c_gcgchn;
import com.hihonor.cloudservice.sgc2.s_c_67hnr;

public final class SignInClient {
    private final Activity activity;
    private final s_c_gcgchn params;

    SignInClient(Activity activity, s_c_gcgchn params) {
        this.activity = activity;
        this.params = params;
    }

    /**
     * The account info of the signed-in account for this app, or a failure with status 55 when no
     * account is signed in or the app is not yet authorised.
     */
    public s_c_67hnr<com.hihonor.cloudservice.s847gmc.s49gmc.sgcgc2.s_c_620hnr> a_() {
        String appId = params.getAppId();
        if (appId == null || appId.isEmpty() || !s_c_620hnr.canSignInSilently()) {
            return s_c_67hnr.failed(new com.hihonor.cloudservice.shngc.s_c_620hnr(
                    s_c_620hnr.STATUS_NOT_AUTHORIZED, "not authorised"));
        }
        return s_c_67hnr.succeeded(s_c_620hnr.accountInfo(activity, appId));
    }

    public Intent c() {
        Intent intent = new Intent(activity, SignInActivity.class);
        intent.putExtra(s_c_620hnr.EXTRA_APP_ID, params.getAppId());
        return intent;
    }
}

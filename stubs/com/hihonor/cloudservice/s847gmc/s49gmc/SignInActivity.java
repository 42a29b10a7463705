/*
 * Stand-in for the account app's sign-in and authorise screen (outside code that can't be had). It
 * shows nothing: it acts as the user accepting, so it signs in the local account, authorises the
 * app of the intent's app id and returns RESULT_OK with the openId and authorisation code (read by
 * s_c_620hnr.a(int, Intent)). Without an app id it returns RESULT_CANCELED and no data. Declared in
 * the manifest (not exported, translucent).
 */
package com.hihonor.cloudservice.s847gmc.s49gmc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class SignInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appId = getIntent().getStringExtra(s_c_620hnr.EXTRA_APP_ID);
        if (TextUtils.isEmpty(appId)) {
            setResult(RESULT_CANCELED);
        } else {
            com.hihonor.cloudservice.s847gmc.s49gmc.sgcgc2.s_c_620hnr info = s_c_620hnr.grant(this, appId);
            Intent data = new Intent();
            data.putExtra(s_c_620hnr.EXTRA_OPEN_ID, info.getOpenId());
            data.putExtra(s_c_620hnr.EXTRA_AUTHORIZATION_CODE, info.getAuthorizationCode());
            setResult(RESULT_OK, data);
        }
        finish();
    }
}

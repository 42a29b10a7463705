/*
 * Stand-in for the account sign-in SDK's entry (outside code that can't be had). It signs in one
 * local account instead of the device's account app:
 * - the account is a user id made once per app install (a random UUID kept in the shared
 *   preferences file "cloudservice_local_account");
 * - its openId for an app is the first 32 hex digits of SHA-256(userId + ":" + appId);
 * - the authorisation code it issues is openId + "." + the first 16 hex digits of
 *   SHA-256(appId + ":" + openId) (see authorizationCode), so a server that gets an appId and a
 *   code can check the code and read the openId from it.
 * a(Context) answers whether an account is signed in (the service is usable); a(Activity, params)
 * gives the client for silent sign-in and for the sign-in intent (SignInClient); a(int, Intent)
 * reads the sign-in screen's result. Silent sign-in fails with status 55 (not yet authorised) until
 * the sign-in screen (SignInActivity) has run, when a test calls setAuthorized(false) or
 * setSignedIn(false); by default the account is signed in and the app authorised.
 */
package com.hihonor.cloudservice.s847gmc.s49gmc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.hihonor.cloudservice.s847gmc.s49gmc.shngc.s_c_gcgchn;
import com.hihonor.cloudservice.sgc2.s_c_67hnr;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public final class s_c_620hnr {
    /** Status of a sign-in call when the account has not (yet) authorised the app. */
    public static final int STATUS_NOT_AUTHORIZED = 55;

    static final String EXTRA_APP_ID = "app_id";
    static final String EXTRA_OPEN_ID = "open_id";
    static final String EXTRA_AUTHORIZATION_CODE = "authorization_code";

    private static final String PREFS = "cloudservice_local_account";
    private static final String KEY_USER_ID = "user_id";

    private static volatile boolean signedIn = true;
    private static volatile boolean authorized = true;

    private s_c_620hnr() {
    }

    public static boolean a(Context context) {
        return signedIn;
    }

    public static SignInClient a(Activity activity, s_c_gcgchn params) {
        return new SignInClient(activity, params);
    }

    /**
     * The outcome of the sign-in screen: the account info when it returned RESULT_OK with it, else a
     * failure with status 55.
     */
    public static s_c_67hnr<com.hihonor.cloudservice.s847gmc.s49gmc.sgcgc2.s_c_620hnr> a(int resultCode, Intent data) {
        String openId = data == null ? null : data.getStringExtra(EXTRA_OPEN_ID);
        String code = data == null ? null : data.getStringExtra(EXTRA_AUTHORIZATION_CODE);
        if (resultCode != Activity.RESULT_OK || openId == null || code == null) {
            return s_c_67hnr.failed(new com.hihonor.cloudservice.shngc.s_c_620hnr(STATUS_NOT_AUTHORIZED, "sign-in not completed"));
        }
        return s_c_67hnr.succeeded(new com.hihonor.cloudservice.s847gmc.s49gmc.sgcgc2.s_c_620hnr(openId, code));
    }

    /** For tests: whether an account is signed in. */
    public static void setSignedIn(boolean value) {
        signedIn = value;
    }

    /** For tests: whether the account has authorised the app (false makes silent sign-in fail with 55). */
    public static void setAuthorized(boolean value) {
        authorized = value;
    }

    static boolean canSignInSilently() {
        return signedIn && authorized;
    }

    /** What the sign-in screen does when the user accepts: the account is signed in and the app authorised. */
    static com.hihonor.cloudservice.s847gmc.s49gmc.sgcgc2.s_c_620hnr grant(Context context, String appId) {
        signedIn = true;
        authorized = true;
        return accountInfo(context, appId);
    }

    static com.hihonor.cloudservice.s847gmc.s49gmc.sgcgc2.s_c_620hnr accountInfo(Context context, String appId) {
        String openId = sha256Hex(localUserId(context) + ":" + appId).substring(0, 32);
        return new com.hihonor.cloudservice.s847gmc.s49gmc.sgcgc2.s_c_620hnr(openId, authorizationCode(appId, openId));
    }

    /** The authorisation code issued to the app appId for the account openId (see the top of this file). */
    public static String authorizationCode(String appId, String openId) {
        return openId + "." + sha256Hex(appId + ":" + openId).substring(0, 16);
    }

    private static synchronized String localUserId(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String userId = prefs.getString(KEY_USER_ID, null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_USER_ID, userId).apply();
        }
        return userId;
    }

    private static String sha256Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Handles the branch where the real-name check stops. On a visible activity it closes the loading
 * dialog, reports elapsed init time, and then either continues the chain or fails it. Success
 * needs both a stored union token and an open id. In that case it decrypts them into a JSON object
 * along with the other cached profile fields, marks the RealNameIntercept verified, and calls the
 * next callback. Otherwise the intercept's API callback gets SDK_TOKEN_LOGIN_INVALID, and the
 * failure is reported with that code.
 */
package com.hihonor.gamecenter.lcore.intercept;

import android.app.Activity;
import android.text.TextUtils;

import com.hihonor.gamecenter.gcjointsdk.cons.ErrorCode;
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.dialog.helper.DialogHelper;
import com.hihonor.gamecenter.lcore.chain.Intercept;
import com.hihonor.gamecenter.lcore.lib.analytics.EventTracker;
import com.hihonor.gamecenter.lcore.lib.utils.AesGcmCipher;
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

/**
 * Runs on a visible activity once the real-name check stops. It resumes the chain only when an
 * encrypted token and an open id are both stored.
 */
final class RealNameCheckLambda extends Lambda implements Function1 {
    final RealNameIntercept intercept;
    final Intercept.Callback nextCallback;

    /**
     * super(1) gives the Kotlin lambda an arity of one, matching the single Activity argument.
     */
    RealNameCheckLambda(RealNameIntercept intercept, Intercept.Callback nextCallback) {
        super(1);
        this.intercept = intercept;
        this.nextCallback = nextCallback;
    }

    @Override
    public Object invoke(Object value) {

        // The generic entry point casts its argument, so a value that is not an Activity throws
        // ClassCastException here.
        invoke((Activity) value);
        return Unit.INSTANCE;
    }

    public final void invoke(Activity activity) {
        try {
            DialogHelper.INSTANCE.dismissLoadingDialog(activity);
            // Reports with the default code and message
            EventTracker.reportSdkInitTime$default(EventTracker.instance, "1", "7", System.currentTimeMillis() - GcPreferenceStore.INSTANCE.getLastErrorTime(),0,null,24,null);
            // Both stored values must be non-empty. A null or empty token or open id takes the
            // failure branch even if the other one is set.
            if (!TextUtils.isEmpty(GcPreferenceStore.INSTANCE.getUnionToken2())
                    && !TextUtils.isEmpty(GcPreferenceStore.INSTANCE.getOpenId2())) {
                JSONObject jsonObject = new JSONObject();
                // Decryption runs only after the emptiness check, so the cipher never sees an
                // empty value; anything decrypt throws goes to the catch below.
                jsonObject.put("token", AesGcmCipher.INSTANCE.decrypt(GcPreferenceStore.INSTANCE.getUnionToken2()));
                jsonObject.put("openid", AesGcmCipher.INSTANCE.decrypt(GcPreferenceStore.INSTANCE.getOpenId2()));
                jsonObject.put("isAdult", GcPreferenceStore.INSTANCE.isPushEnabled());
                jsonObject.put("hasRealName", GcPreferenceStore.INSTANCE.isAutoUpdateEnabled());
                // Optional profile fields are written as empty strings when absent, so the
                // unionId, displayName and headPictureURL keys are always present in the object.
                if (!TextUtils.isEmpty(GcPreferenceStore.INSTANCE.getCachedToken())) {
                    jsonObject.put("unionId", GcPreferenceStore.INSTANCE.getCachedToken());
                } else {
                    jsonObject.put("unionId", "");
                }
                if (!TextUtils.isEmpty(GcPreferenceStore.INSTANCE.getDisplayName2())) {
                    jsonObject.put("displayName", GcPreferenceStore.INSTANCE.getDisplayName2());
                } else {
                    jsonObject.put("displayName", "");
                }
                if (!TextUtils.isEmpty(GcPreferenceStore.INSTANCE.getHeadPictureUrl())) {
                    jsonObject.put("headPictureURL", GcPreferenceStore.INSTANCE.getHeadPictureUrl());
                } else {
                    jsonObject.put("headPictureURL", "");
                }
                GCLog.Companion.i("sdkInit", "LRealNameIntercept notRequired onSuccess");
                // Mask 24 is 8 plus 16. In Kotlin's $default convention this marks the fourth and
                // fifth arguments as defaulted, so the 0 and null passed here are replaced by the
                // defaults.
                EventTracker.reportSdkInitTime$default(EventTracker.instance, "1", "7", System.currentTimeMillis() - GcPreferenceStore.INSTANCE.getLastErrorTime(),0,null,24,null);
                // Runs RealNameIntercept.markRealNameVerified, which stores true via setDebugMode
                // and calls fetchSysConfigs, before the chain moves on.
                RealNameIntercept.completeRealName(intercept);
                // With a null callback the intercept is still marked verified, but nothing further
                // runs.
                if (nextCallback != null) {
                    nextCallback.proceed();
                }
            } else {

                GCLog.Companion.i("sdkInit",
                        "LRealNameIntercept notRequired else->code:" + ErrorCode.SDK_TOKEN_LOGIN_INVALID.getCode()
                                + ",message:" + ErrorCode.SDK_TOKEN_LOGIN_INVALID.getMessage() + "]");
                // The caller learns of the failure through the intercept's APICallback before the
                // timing report carries the explicit code and message.
                RealNameIntercept.getCallback(intercept).onFailure(
                        ErrorCode.SDK_TOKEN_LOGIN_INVALID.getCode(),
                        ErrorCode.SDK_TOKEN_LOGIN_INVALID.getMessage());
                // The elapsed value is the current time minus the stored last-error time; for
                // example, 5000 minus 3200 reports 1800.
                EventTracker.instance.reportSdkInitTime("1", "7",
                        System.currentTimeMillis() - GcPreferenceStore.INSTANCE.getLastErrorTime(),ErrorCode.SDK_TOKEN_LOGIN_INVALID.getCode(),
                        ErrorCode.SDK_TOKEN_LOGIN_INVALID.getMessage());
            }
        } catch (Throwable throwable) {
            // Rethrowing keeps a JSONException or any other throwable as it is instead of wrapping
            // it, even though invoke declares no checked exceptions.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows the throwable unchanged, checked exceptions included
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so no check happens and the original throwable object
        // itself is thrown.
        throw (T) thrown;
    }
}

/*
 * Runs an intercept chain one step at a time. Each intercept gets a ChainStep, and calling proceed
 * on it starts the next intercept in StepChain's list, handing that intercept a fresh ChainStep
 * that carries the advanced index. Once the index passes the last intercept, the step builds a
 * JSON result from the stored login values and passes it to the APICallback. If the stored token
 * or openid is empty, it reports SDK_TOKEN_LOGIN_INVALID instead. Checked exceptions from
 * intercepts or JSON building are rethrown unchecked.
 */
package com.hihonor.gamecenter.lcore.chain;

import android.text.TextUtils;

import com.hihonor.gamecenter.gcjointsdk.APICallback;
import com.hihonor.gamecenter.gcjointsdk.cons.ErrorCode;
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.lib.utils.AesGcmCipher;
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore;

import org.json.JSONObject;

public final class ChainStep implements Intercept.Callback {

    private final StepChain chain;
    private int index;
    private final APICallback callback;

    public ChainStep(StepChain stepChain, int index, APICallback apiCallback) {
        this.chain = stepChain;
        this.index = index;
        this.callback = apiCallback;
    }

    @Override
    public void proceed() {
        try {
            int size = chain.getIntercepts().size();
            // With no intercepts, this logs and returns without calling the callback at all.
            if (size < 1) {
                GCLog.Companion.e("sdkInit", "gcsdk init failure");
                return;
            }
            // The index is advanced on this object itself, so calling proceed twice on one step
            // skips ahead. With three intercepts, the step built at index 0 moves to 1, the next
            // step moves to 2, and the step after that reaches 3, which is no longer below 3, so
            // the result branch runs.
            index++;
            GCLog.Companion.i("sdkInit", "StepChain init index->" + index);

            if (index < size) {
                ChainStep chainStep = new ChainStep(this.chain, this.index, this.callback);
                this.chain.getIntercepts().get(this.index).proceed(chainStep);
                // This logs only after the next intercept's proceed returns, so when intercepts
                // proceed synchronously the line comes after the rest of the chain has run.
                GCLog.Companion.i("sdkInit", "StepChain proceed index->" + this.index + ",,intercept->" + this.chain.getIntercepts().get(this.index).getClass().getSimpleName());
            } else {
                GCLog.Companion.i("sdkInit", "StepChain init success");
                // After completion the index is back at 0, so a further proceed on this step would
                // start again from intercept 1.
                index = 0;
                // Both stored values must be non-empty, and both are passed through
                // AesGcmCipher.decrypt before being put in the result.
                if (!TextUtils.isEmpty(GcPreferenceStore.INSTANCE.getUnionToken2()) && !TextUtils.isEmpty(GcPreferenceStore.INSTANCE.getOpenId2())) {

                    JSONObject jsonObject = new JSONObject();
                    //token原文
                    jsonObject.put("token", AesGcmCipher.INSTANCE.decrypt(GcPreferenceStore.INSTANCE.getUnionToken2()));
                    //openid原文
                    jsonObject.put("openid", AesGcmCipher.INSTANCE.decrypt(GcPreferenceStore.INSTANCE.getOpenId2()));
                    //是否成年
                    jsonObject.put("isAdult", GcPreferenceStore.INSTANCE.isPushEnabled());
                    //是否完成了实名
                    jsonObject.put("hasRealName", GcPreferenceStore.INSTANCE.isAutoUpdateEnabled());

                    // The optional fields always get their key, holding "" when the stored value
                    // is empty, so the JSON keeps the same keys whichever values exist.
                    if (!TextUtils.isEmpty(GcPreferenceStore.INSTANCE.getCachedToken())) {
                        //unionId
                        jsonObject.put("unionId", GcPreferenceStore.INSTANCE.getCachedToken());
                    } else {
                        jsonObject.put("unionId", "");
                    }

                    if (!TextUtils.isEmpty(GcPreferenceStore.INSTANCE.getDisplayName2())) {
                        //用户昵称
                        jsonObject.put("displayName", GcPreferenceStore.INSTANCE.getDisplayName2());
                    } else {
                        jsonObject.put("displayName", "");
                    }

                    if (!TextUtils.isEmpty(GcPreferenceStore.INSTANCE.getHeadPictureUrl())) {
                        //用户头像 URL
                        jsonObject.put("headPictureURL", GcPreferenceStore.INSTANCE.getHeadPictureUrl());
                    } else {
                        jsonObject.put("headPictureURL", "");
                    }
                    callback.onSuccess(jsonObject.toString());
                } else {
                    callback.onFailure(ErrorCode.SDK_TOKEN_LOGIN_INVALID.getCode(), ErrorCode.SDK_TOKEN_LOGIN_INVALID.getMessage());
                }
            }
        } catch (Throwable thrown) {
            // Rethrowing unchanged keeps the original exception type for the caller.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

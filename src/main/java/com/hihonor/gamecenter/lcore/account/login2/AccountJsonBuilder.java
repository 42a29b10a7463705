/*
 * Turns the caller's token and openid, plus profile values read from GcPreferenceStore at call
 * time, into one JSON string. The class has a single shared instance and keeps no state of its
 * own. Stored values that are null or empty are written as "", so every key appears in the output.
 */
package com.hihonor.gamecenter.lcore.account.login2;

import android.text.TextUtils;

import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AccountJsonBuilder
 */
public  final class AccountJsonBuilder {

    public static final AccountJsonBuilder INSTANCE = new AccountJsonBuilder();

    private AccountJsonBuilder() {
    }

    /**
     * buildUserJson
     * @param token - token
     * @param openid - openid
     * @return 拼装好的json字符串
     */
    public final String buildUserJson(String token, String openid) {
        // JSONObject.put declares the checked JSONException. It is rethrown unchecked so callers
        // need no try block. With literal keys and string or boolean values, put has nothing to
        // reject here.
        try {
            JSONObject json = new JSONObject();
            json.put("token", token);
            json.put("openid", openid);
            // Both boolean fields come from preference flags as they stand when this method runs.
            json.put("isAdult", GcPreferenceStore.INSTANCE.isPushEnabled());
            json.put("hasRealName", GcPreferenceStore.INSTANCE.isAutoUpdateEnabled());

            // TextUtils.isEmpty treats null and "" alike. Writing "" explicitly keeps the key
            // present, since JSONObject.put with a null value removes the key instead of storing
            // it.
            if (!TextUtils.isEmpty(GcPreferenceStore.INSTANCE.getCachedToken())) {
                json.put("unionId", GcPreferenceStore.INSTANCE.getCachedToken());
            } else {
                json.put("unionId", "");
            }
            if (!TextUtils.isEmpty(GcPreferenceStore.INSTANCE.getDisplayName2())) {
                json.put("displayName", GcPreferenceStore.INSTANCE.getDisplayName2());
            } else {
                json.put("displayName", "");
            }
            if (!TextUtils.isEmpty(GcPreferenceStore.INSTANCE.getHeadPictureUrl())) {
                json.put("headPictureURL", GcPreferenceStore.INSTANCE.getHeadPictureUrl());
            } else {
                json.put("headPictureURL", "");
            }
            String result = json.toString();
            return result;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}

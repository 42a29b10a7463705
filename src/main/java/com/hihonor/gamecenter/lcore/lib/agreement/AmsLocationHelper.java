/*
 * Checks and records whether the user has signed the service agreement, using the AMS endpoints of
 * the shared API client. checkAgreement reads the static agreed flag: when it is set, it starts an
 * openId sign and reports agreed at once. Otherwise it queries the server on an IO thread and maps
 * the reply to one of the three AmsSignCallback results. Each request is filled from the decrypted
 * openId2 or a UDID, the GRS country code and terminal info, sent as Gson JSON and run through
 * ApiCallTask.
 */
package com.hihonor.gamecenter.lcore.lib.agreement;

import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.lib.api.TokenType;
import com.hihonor.gamecenter.lcore.lib.api.service.ApiClientFactory;
import com.hihonor.gamecenter.lcore.lib.bean.LAmsResponse;
import com.hihonor.gamecenter.lcore.lib.bean.LUdidReq;
import com.hihonor.gamecenter.lcore.lib.bean.LUidReq;
import com.hihonor.gamecenter.lcore.lib.bean.QuerySignByUidBean;
import com.hihonor.gamecenter.lcore.lib.bean.QuerySignByUidResp;
import com.hihonor.gamecenter.lcore.lib.bean.base.LSenderDataProviders;
import com.hihonor.gamecenter.lcore.lib.utils.AesGcmCipher;
import com.hihonor.gamecenter.lcore.lib.utils.ApiCallTask;
import com.hihonor.gamecenter.lcore.lib.utils.ApiCallTask.ApiCallback;
import com.hihonor.gamecenter.lcore.lib.utils.EnvironmentUtils;
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore;
import com.hihonor.gamecenter.lcore.lib.utils.ThreadPoolManager;
import com.hihonor.gamecenter.lcore.lib.utils.UuidProvider;
import retrofit2.Call;
import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;

/**
 * AmsLocationHelper.
 */
public final class AmsLocationHelper {

    public static final AmsLocationHelper INSTANCE = new AmsLocationHelper();

    /**
     * Static, so every caller of INSTANCE shares it; only setAgreed changes it, and checkAgreement
     * reads it to skip the server query.
     */
    private static boolean agreed;

    private static final String TAG = "AmsLocHelp";

    private AmsLocationHelper() {

    }

    public void setAgreed(boolean agreed) {
        AmsLocationHelper.agreed = agreed;
    }

    public boolean isAgreed() {
        return agreed;
    }

    /**
     * Requires a non-null listener and calls exactly one of its methods per call, either
     * synchronously here or later from the query's callback.
     */
    public void checkAgreement(AmsSignCallback listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        GCLog.Companion.d(TAG, "clickAgree: " + agreed);
        if (agreed) {
            // The sign request only gets queued on the IO pool, so onAgreed fires before the sign
            // has finished and whatever its outcome.
            INSTANCE.ensureOpenIdSigned();
            listener.onAgreed();
        } else {
            INSTANCE.requestAgreement(listener);
        }
    }

    private void requestAgreement(AmsSignCallback listener) {
        // Pushes the network query off the caller's thread; the listener is answered from the
        // ApiCallTask callback, not from here.
        ThreadPoolManager.INSTANCE.executeIo(() -> INSTANCE.queryAgreementState(listener));
    }

    private static void queryAgreementState(AmsSignCallback listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        // The empty constructor values are placeholders; package, uid, country and terminal info
        // are all set below before serializing.
        LUidReq req = new LUidReq("", "", "");
        req.setPackageName("com.hihonor.gameassistant.gameservice");
        // The server expects the plain uid, so the stored encrypted openId2 is decrypted for the
        // request body.
        req.setUid(AesGcmCipher.INSTANCE.decrypt(GcPreferenceStore.INSTANCE.getOpenId2()));
        req.setCountry(EnvironmentUtils.INSTANCE.getGrsCountryCode());
        req.setTerminalInfo(LSenderDataProviders.INSTANCE.generateTerminalInfo());
        Call call =
                ApiClientFactory.COMPANION.getApi()
                        .checkUserSign(new Gson().toJson(req));
        ApiCallTask<QuerySignByUidResp> task = new ApiCallTask(call);
        task.execute(new ApiCallback<QuerySignByUidResp>() {

            @Override
            public void onSuccess(QuerySignByUidResp response) {
                Intrinsics.checkNotNullParameter(response, "response");
                QuerySignByUidBean data = response.getData();
                // An unsuccessful or empty answer counts as agreed
                if (!response.isSuccess() || data == null) {
                    listener.onAgreed();
                    return;
                }
                // Three outcomes: never agreed gives onDisagreed; agreed but not to the latest
                // text gives onAgreementUpdate with both update contents; agreed to the latest
                // gives onAgreed.
                if (data.getHasUIDAgreed()) {
                    if (!data.getHasUIDAgreedLatest()) {
                        GCLog.Companion.i("test-priva", "agreementUpdateContent -> "
                                + data.getAgreementUpdateContent());

                        GCLog.Companion.i("test-priva", "privacyUpdateContent -> "
                                + data.getPrivacyUpdateContent());

                        listener.onAgreementUpdate(data.getAgreementUpdateContent(), data.getPrivacyUpdateContent());
                    } else {
                        listener.onAgreed();
                    }
                } else {
                    listener.onDisagreed();
                }
            }

            @Override
            public void onError(int code, String message) {
                Intrinsics.checkNotNullParameter(message, "message");
                // A failed query is also reported as agreed, so the listener never waits on a
                // network error.
                listener.onAgreed();
                GCLog.Companion.e(TAG, "query openid sign fail: " + message);
            }
        });
    }

    public void ensureOpenIdSigned() {
        // Without a stored openId2 there is no uid to sign, so nothing is sent.
        if (GcPreferenceStore.INSTANCE.getOpenId2().length() > 0) {
            ThreadPoolManager.INSTANCE.executeIo(() -> INSTANCE.signOpenId());
        }
    }

    private static void signOpenId() {
        LUidReq req = new LUidReq("", "", "");
        req.setPackageName("com.hihonor.gameassistant.gameservice");
        req.setUid(AesGcmCipher.INSTANCE.decrypt(GcPreferenceStore.INSTANCE.getOpenId2()));
        req.setCountry(EnvironmentUtils.INSTANCE.getGrsCountryCode());
        req.setTerminalInfo(LSenderDataProviders.INSTANCE.generateTerminalInfo());
        Call call = ApiClientFactory.COMPANION.getApi().agreeUserPolicy(new Gson().toJson(req));
        ApiCallTask<LAmsResponse> task = new ApiCallTask(call);
        task.execute(new ApiCallback<LAmsResponse>() {
            @Override
            public void onSuccess(LAmsResponse response) {
                Intrinsics.checkNotNullParameter(response, "response");
                GCLog.Companion.i(TAG, "signOpenId is onSuccess");
                // Stores the encrypted string "uid#country", for example "abc#DE" for uid abc and
                // country DE. The token type is typeOne when the server reports success and
                // typeTwo otherwise, so a later read can tell whether signing succeeded.
                GcPreferenceStore.INSTANCE.saveValue(AesGcmCipher.INSTANCE.encrypt(AesGcmCipher.INSTANCE
                                        .decrypt(GcPreferenceStore.INSTANCE.getOpenId2())
                                + "#" + req.getCountry()),
                        response.isSuccess() ? TokenType.values.getTypeOne()
                                : TokenType.values.getTypeTwo());
            }

            @Override
            public void onError(int code, String message) {
                Intrinsics.checkNotNullParameter(message, "message");
                GCLog.Companion.e(TAG, "signOpenId is onFail code:" + code + ",message:" + message);
                // A transport or server error saves the same uid#country value, but always with
                // typeTwo.
                GcPreferenceStore.INSTANCE.saveValue(AesGcmCipher.INSTANCE.encrypt(AesGcmCipher.INSTANCE
                                        .decrypt(GcPreferenceStore.INSTANCE.getOpenId2())
                                + "#" + req.getCountry()),
                        TokenType.values.getTypeTwo());
            }
        });
    }

    public void signUdid() {
        ThreadPoolManager.INSTANCE.executeIo(() -> signUdidRequest());
    }

    private static void signUdidRequest() {
        LUdidReq req = new LUdidReq("", "", "", "");
        req.setPackageName("com.hihonor.gameassistant.gameservice");
        // Prefers the stored hashed UDID and falls back to UuidProvider only when that value is
        // empty.
        CharSequence uuid = GcPreferenceStore.INSTANCE.getHashedGcUdid();
        if (uuid.length() == 0) {
            uuid = UuidProvider.getUuid(AppTraces.INSTANCE.getApplication());
            Intrinsics.checkNotNullExpressionValue(uuid, "getUUID(AppTraces.application)");
        }
        req.setUuid(uuid.toString());
        req.setCountry(EnvironmentUtils.INSTANCE.getGrsCountryCode());
        req.setTerminalInfo(LSenderDataProviders.INSTANCE.generateTerminalInfo());
        Call call = ApiClientFactory.COMPANION.getApi()
                .agreeTouristPolicy(new Gson().toJson(req));
        ApiCallTask<LAmsResponse> task = new ApiCallTask(call);
        // Both outcomes are only logged; no state is saved and no caller is told.
        task.execute(new ApiCallback<LAmsResponse>() {
            @Override
            public void onSuccess(LAmsResponse response) {
                Intrinsics.checkNotNullParameter(response, "response");
                GCLog.Companion.d(TAG, "sign udid success");
            }

            @Override
            public void onError(int code, String message) {
                Intrinsics.checkNotNullParameter(message, "message");
                GCLog.Companion.e(TAG, "sign udid fail: " + message);
            }
        });
    }
}

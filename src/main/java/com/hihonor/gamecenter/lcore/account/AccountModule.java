/*
 * Exposes account, privacy and session entry points as one singleton that mostly forwards to
 * login, preference and network helpers. checkPrivacyAgreement writes the SDK-initialized flag in
 * GcPreferenceStore. checkTokenValidity, refreshSession, resetSession and reportUserGameInfo read
 * that flag, and while it is false they stop early or report not-logged-in. Login state is shared
 * through the stored union token and open ID, which login2 uses to choose between a token refresh
 * and a full login, and which checkTokenValidity decrypts into a user JSON. Network calls for the
 * openId sign query and the system configs run through ApiCallTask and report back through
 * callbacks; config values end up in preferences.
 */
package com.hihonor.gamecenter.lcore.account;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.hihonor.gamecenter.gcjointsdk.APICallback;
import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.gcjointsdk.cons.ErrorCode;
import com.hihonor.gamecenter.gcjointsdk.listener.OnDispatcherListener;
import com.hihonor.gamecenter.gcjointsdk.model.UserGameInfoParam;
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.account.callback.ErrorCallback;
import com.hihonor.gamecenter.lcore.account.callback.StateListener;
import com.hihonor.gamecenter.lcore.account.callback.TickListener;
import com.hihonor.gamecenter.lcore.account.listener.ActionListener;
import com.hihonor.gamecenter.lcore.account.listener.ResultListener;
import com.hihonor.gamecenter.lcore.account.login.LGCLoginOperation;
import com.hihonor.gamecenter.lcore.account.login.LoginOperationService;
import com.hihonor.gamecenter.lcore.account.login2.AccountSession;
import com.hihonor.gamecenter.lcore.account.login2.AccountJsonBuilder;
import com.hihonor.gamecenter.lcore.account.login2.PlayTimeManager;
import com.hihonor.gamecenter.lcore.account.login2.LoginHostUtils;
import com.hihonor.gamecenter.lcore.dialog.helper.DialogHelper;
import com.hihonor.gamecenter.lcore.lib.LJointOperationService;
import com.hihonor.gamecenter.lcore.lib.account.AccountManager;
import com.hihonor.gamecenter.lcore.lib.agreement.AmsLocationHelper;
import com.hihonor.gamecenter.lcore.lib.agreement.AmsSignCallback;
import com.hihonor.gamecenter.lcore.lib.agreement.GameAssistantHelper;
import com.hihonor.gamecenter.lcore.lib.analytics.EventTracker;
import com.hihonor.gamecenter.lcore.lib.analytics.UserGameInfoPoster;
import com.hihonor.gamecenter.lcore.lib.api.service.ApiClientFactory;
import com.hihonor.gamecenter.lcore.lib.bean.LQuerySignByUdidBean;
import com.hihonor.gamecenter.lcore.lib.bean.LQuerySignByUdidResp;
import com.hihonor.gamecenter.lcore.lib.bean.LSysConfigReq;
import com.hihonor.gamecenter.lcore.lib.bean.LSysConfigResps;
import com.hihonor.gamecenter.lcore.lib.bean.LSysConfigs;
import com.hihonor.gamecenter.lcore.lib.bean.LUdidReq;
import com.hihonor.gamecenter.lcore.lib.bean.LUnionPluginSysConfigs;
import com.hihonor.gamecenter.lcore.lib.bean.LUserGameInfoReq;
import com.hihonor.gamecenter.lcore.lib.bean.base.LSenderDataProviders;
import com.hihonor.gamecenter.lcore.lib.floatservice.JointServiceHelper;
import com.hihonor.gamecenter.lcore.lib.utils.ApiCallTask;
import com.hihonor.gamecenter.lcore.lib.utils.AesGcmCipher;
import com.hihonor.gamecenter.lcore.lib.utils.EnvironmentUtils;
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore;
import com.hihonor.gamecenter.lcore.lib.utils.ThreadPoolManager;
import com.hihonor.gamecenter.lcore.lib.utils.UuidProvider;
import com.google.gson.Gson;
import retrofit2.Call;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountModule {
    /**
     * Single shared instance; the private constructor below keeps callers on this one object.
     */
    public static final AccountModule instance = new AccountModule();
    /**
     * Log tag taken from the simple class name, so it reads "AccountModule"; getTag exposes it to
     * the anonymous callback in queryOpenIdSign.
     */
    private static final String tag = AccountModule.class.getSimpleName();

    private AccountModule() {}

    public static final String getTag() {
        return tag;
    }

    /**
     * Hands the application object from AppTraces to the login operation. The later login, logout
     * and refresh calls all go through that same LGCLoginOperation instance.
     */
    public final void init2() {
        Application app = AppTraces.INSTANCE.getApplication();
        LGCLoginOperation.Companion.getLogin().init(app);
    }

    /**
     * The return value is always 0. The real outcome arrives only through the listener, either
     * synchronously for the not-installed case or later from the login operation.
     */
    public final int login2(Activity activity, ErrorCallback listener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(listener, "listener");
        boolean isHonorIdInstall = EnvironmentUtils.INSTANCE.isHonorIdInstalled();
        GCLog.Companion.i("sdkInit", Intrinsics.stringPlus("LLoginIntercept is login isHonorIdInstall -> ", Boolean.valueOf(isHonorIdInstall)));
        // Without Honor ID installed, no login is attempted and the listener gets
        // Not_installed_honorId at once.
        if (isHonorIdInstall) {
            // A refresh is chosen only when both the stored union token and the open ID are
            // non-empty. If either is missing, for example after a logout that cleared them, a
            // full interactive login runs instead.
            if (!TextUtils.isEmpty(GcPreferenceStore.INSTANCE.getUnionToken2()) && !TextUtils.isEmpty(GcPreferenceStore.INSTANCE.getOpenId2())) {
                GCLog.Companion.i("sdkInit", "LLoginIntercept is unionTokenRefresh");
                LGCLoginOperation.Companion.getLogin().unionTokenRefresh(activity, listener);
            } else {
                GCLog.Companion.i("sdkInit", "LLoginIntercept is login");
                LGCLoginOperation.Companion.getLogin().login(activity, listener);
            }
        } else {
            listener.onError(ErrorCode.Not_installed_honorId.getCode(), ErrorCode.Not_installed_honorId.getMessage());
        }
        return 0;
    }

    public final void logout2(Activity act, ErrorCallback listener) {
        Intrinsics.checkNotNullParameter(act, "act");
        Intrinsics.checkNotNullParameter(listener, "listener");
        LGCLoginOperation.Companion.getLogin().logout(act, listener);
    }

    /**
     * Validates the cached login without any network call. It returns silently if the SDK flag is
     * false, errors if either stored credential is empty, and otherwise decides by token age.
     */
    public final void checkTokenValidity(Activity activity, ErrorCallback listener) throws ParseException {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(listener, "listener");
        if (!GcPreferenceStore.INSTANCE.isSdkInitialized()) return;
        if (TextUtils.isEmpty(GcPreferenceStore.INSTANCE.getUnionToken2()) || TextUtils.isEmpty(GcPreferenceStore.INSTANCE.getOpenId2())) {
            listener.onError(ErrorCode.SDK_TOKEN_LOGIN_INVALID.getCode(), ErrorCode.SDK_TOKEN_LOGIN_INVALID.getMessage());
            return;
        }
        // The strict comparison sets the cut-off. A token aged 13 days is decrypted and returned
        // as a user JSON, while one aged 14 days or more yields SDK_TOKEN_EXPIRED.
        if (PlayTimeManager.instance.getTokenAgeDays() < 14L) {
            AccountJsonBuilder resolver = AccountJsonBuilder.INSTANCE;
            // The stored values are kept encrypted, so both are decrypted with AesGcmCipher before
            // AccountJsonBuilder combines them.
            String unionToken = AesGcmCipher.INSTANCE.decrypt(GcPreferenceStore.INSTANCE.getUnionToken2());
            String openId = AesGcmCipher.INSTANCE.decrypt(GcPreferenceStore.INSTANCE.getOpenId2());
            listener.onResult(resolver.buildUserJson(unionToken, openId));
        } else {
            listener.onError(ErrorCode.SDK_TOKEN_EXPIRED.getCode(), ErrorCode.SDK_TOKEN_EXPIRED.getMessage());
        }
    }

    public final void setEventListener2(OnDispatcherListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        LGCLoginOperation.Companion.getLogin().setEventListener(listener);
    }

    /**
     * Does nothing until checkPrivacyAgreement has set the SDK flag. It then resets the
     * heartbeat's remaining counter to the same value checkRealName uses before starting it.
     */
    public final void refreshSession() {
        if (!GcPreferenceStore.INSTANCE.isSdkInitialized()) return;
        PlayTimeManager.instance.setHeartbeatRemaining(100000);
        PlayTimeManager.instance.startHeartbeat();
    }

    /**
     * Stops the heartbeat first and only then reports the accumulated game time through
     * LoginHostUtils.
     */
    public final void resetSession() {
        if (!GcPreferenceStore.INSTANCE.isSdkInitialized()) return;
        PlayTimeManager.instance.stopHeartbeat();
        LoginHostUtils.INSTANCE.reportGameTime();
    }

    public final void queryRemainAuInfo(Activity activity, TickListener listener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(listener, "listener");
        LGCLoginOperation.Companion.getLogin().isRemainAUInfo(activity, listener);
    }

    /**
     * Decides whether privacy consent is already in place. It also records whether the account
     * service is available as the SDK-initialized flag, which other methods here check before
     * acting.
     */
    public final void checkPrivacyAgreement(ActionListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        GCLog.Companion.i("sdkInit", "ProtocolIntercept checkPrivacyAgreement");
        long startTime = System.currentTimeMillis();
        GcPreferenceStore.INSTANCE.setSdkInitialized(AccountManager.INSTANCE.isServiceAvailable());
        String issueCountryCode = EnvironmentUtils.INSTANCE.getGrsIssueCountryCode();
        boolean isAgree;
        // When the game assistant is ready, its synchronised agreement state wins, and a positive
        // result also pushes the current GRS issue country code. Otherwise consent is read from
        // JointServiceHelper for that country.
        if (GameAssistantHelper.INSTANCE.isReady()) {
            isAgree = GameAssistantHelper.INSTANCE.syncAgreement();
            if (isAgree) {
                LJointOperationService.INSTANCE.applyCountryCode(EnvironmentUtils.INSTANCE.getGrsIssueCountryCode());
            }
        } else {
            isAgree = JointServiceHelper.INSTANCE.isAgreePrivacy(issueCountryCode);
        }
        // isUpdate is only written to the log; it does not affect which branch runs.
        boolean isUpdate = JointServiceHelper.INSTANCE.isUpdated(issueCountryCode);
        boolean isStopService = JointServiceHelper.INSTANCE.isStopService(issueCountryCode);
        GCLog.Companion.d(tag, "is agree privacy : " + isAgree + ", isUpdated : " + isUpdate + ", isStop : " + isStopService);
        // Missing consent or a stop-service state both lead to the dialog, which must be shown on
        // the main thread. In that case listener.onStart is deferred until the user presses the
        // positive button.
        if (!isAgree || isStopService) {
            ThreadPoolManager.runOnMainThread(() -> showPrivacyDialog(issueCountryCode, listener));
        } else {
            // Consent is already present here, so the AMS agreed flag is cleared and the caller
            // proceeds immediately.
            AmsLocationHelper.INSTANCE.setAgreed(false);
            listener.onStart();
            EventTracker.instance.reportSignType("3");
        }
        // The elapsed time covers only the checks and the posting of the dialog task, not the
        // user's answer, because the dialog runs asynchronously on the main thread.
        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;
        GcPreferenceStore.INSTANCE.setInitSuccessTotalTime(totalTime);
    }

    /**
     * Waits through runOnVisible for a visible activity, then shows a non-cancelable dialog. Its
     * button handler settles the consent and calls back onStart or onEnd.
     */
    private static final void showPrivacyDialog(String countryCode, ActionListener listener) {
        Intrinsics.checkNotNullParameter(countryCode, "$countryCode");
        Intrinsics.checkNotNullParameter(listener, "$listener");
        LJointOperationService.INSTANCE.runOnVisible(it -> {
            Intrinsics.checkNotNullParameter(it, "it");
            DialogHelper.INSTANCE.showDialog("", "", (Activity) it, false, (dlg, which) -> {
                Intrinsics.checkNotNullParameter(countryCode, "$countryCode");
                Intrinsics.checkNotNullParameter(listener, "$listener");
                // The dialog is dismissed for any button. A button value other than positive or
                // negative therefore closes it without calling the listener.
                dlg.dismiss();
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Accepting marks AMS consent as given, so a following checkOpenIdSign
                    // short-circuits to onAgreed without a network query.
                    AmsLocationHelper.INSTANCE.setAgreed(true);
                    LJointOperationService.INSTANCE.applyCountryCodeOverride(countryCode);
                    // The country code is applied as an override at once and then applied again
                    // 500 ms later on the main thread. listener.onStart is called right away
                    // rather than after that delay.
                    ThreadPoolManager.INSTANCE.postToMainThreadDelayed(() -> {
                        Intrinsics.checkNotNullParameter(countryCode, "$countryCode");
                        LJointOperationService.INSTANCE.applyCountryCode(countryCode);
                    }, 500L);
                    listener.onStart();
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    listener.onEnd();
                }
            });
            return Unit.INSTANCE;
        });
    }

    /**
     * Fast path: if consent was granted through the dialog, the callback fires on the caller's
     * thread. Otherwise the server query runs on an IO thread and the callback arrives from there.
     */
    public final void checkOpenIdSign(AmsSignCallback listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        GCLog.Companion.i(tag, Intrinsics.stringPlus("queryOpenIdSign is agree -> ", Boolean.valueOf(AmsLocationHelper.INSTANCE.isAgreed())));
        if (AmsLocationHelper.INSTANCE.isAgreed()) {
            listener.onAgreed();
            return;
        }
        ThreadPoolManager.INSTANCE.executeIo(() -> queryOpenIdSign(listener));
    }

    /**
     * Builds a sign-status request for the game-service package, keyed by the device identifiers,
     * and maps every response to one AmsSignCallback outcome.
     */
    private static final void queryOpenIdSign(AmsSignCallback listener) {
        Intrinsics.checkNotNullParameter(listener, "$listener");
        LUdidReq req = new LUdidReq();
        req.setPackageName("com.hihonor.gameassistant.gameservice");
        // The hashed identifier from preferences is preferred. When it is empty, the UUID from
        // UuidProvider is used instead; the udid field below follows the same rule.
        String uuid = GcPreferenceStore.INSTANCE.getHashedGcUdid();
        if (uuid.length() == 0) {
            uuid = UuidProvider.getUuid(AppTraces.INSTANCE.getApplication());
            Intrinsics.checkNotNullExpressionValue(uuid, "getUUID(AppTraces.application)");
        }
        req.setUuid(uuid);
        String udid = GcPreferenceStore.INSTANCE.getHashedGcUdid();
        if (udid.length() == 0) {
            udid = UuidProvider.getUuid(AppTraces.INSTANCE.getApplication());
            Intrinsics.checkNotNullExpressionValue(udid, "getUUID(AppTraces.application)");
        }
        req.setUdid(udid);
        req.setCountry(EnvironmentUtils.INSTANCE.getGrsCountryCode());
        req.setTerminalInfo(LSenderDataProviders.INSTANCE.generateTerminalInfo());
        Call call = ApiClientFactory.COMPANION.getApi().checkTouristSign(new Gson().toJson(req));
        new ApiCallTask(call).execute(new ApiCallTask.ApiCallback<LQuerySignByUdidResp>() {
            @Override
            public void onSuccess(LQuerySignByUdidResp t) {
                Intrinsics.checkNotNullParameter(t, "t");
                LQuerySignByUdidBean data = t.getData();
                // An unsuccessful response or a missing data body is treated as agreed, so a
                // server problem never blocks the caller.
                if (!t.isSuccess() || data == null) {
                    listener.onAgreed();
                    return;
                }
                // The three cases are: agreed and current, which calls onAgreed; agreed to an
                // older version, which reports privacy status and passes both update texts to
                // onAgreementUpdate; never agreed, which signs the UDID and then calls onAgreed.
                if (data.getHasUUIDAgreed()) {
                    if (!data.getHasUUIDAgreedLatest()) {
                        LJointOperationService.INSTANCE.reportPrivacyStatus();
                        GCLog.Companion.i(getTag(), "queryOpenIdSign onSuccess hasUpdate");
                        listener.onAgreementUpdate(data.getAgreementUpdateContent(), data.getPrivacyUpdateContent());
                    } else {
                        listener.onAgreed();
                    }
                } else {
                    AmsLocationHelper.INSTANCE.signUdid();
                    listener.onAgreed();
                }
            }

            @Override
            public void onError(int code, String message) {
                Intrinsics.checkNotNullParameter(message, "message");
                listener.onAgreed();
                GCLog.Companion.e("AmsLocHelp", Intrinsics.stringPlus("query udid sign fail: ", message));
            }
        });
    }

    /**
     * Without the SDK flag, the callback gets GAME_STATE_NOT_LOGIN and nothing is sent. Otherwise
     * the parameters are serialised and posted by UserGameInfoPoster, which reports to the same
     * callback.
     */
    public final void reportUserGameInfo(UserGameInfoParam params, APICallback callback) {
        Intrinsics.checkNotNullParameter(params, "params");
        Intrinsics.checkNotNullParameter(callback, "callback");
        if (!GcPreferenceStore.INSTANCE.isSdkInitialized()) {
            callback.onFailure(ErrorCode.GAME_STATE_NOT_LOGIN.getCode(), ErrorCode.GAME_STATE_NOT_LOGIN.getMessage());
            return;
        }
        String jsonReq = LUserGameInfoReq.Companion.obtainRequestJson(params);
        new UserGameInfoPoster(jsonReq, callback).post();
    }

    /**
     * Outside the "CN" country code the listener only receives onStop.
     */
    public final void checkRealName(StateListener onRequiredRealNameListener) {
        Intrinsics.checkNotNullParameter(onRequiredRealNameListener, "onRequiredRealNameListener");
        String countryCode = GcPreferenceStore.INSTANCE.getCountryCode2();
        if (!TextUtils.equals("CN", countryCode)) {
            onRequiredRealNameListener.onStop();
            return;
        }
        // For "CN" with auto-update enabled, the listener gets onStop. Push enabled then starts
        // the heartbeat and reports result 1; push disabled refreshes the remaining time and
        // reports 0.
        if (GcPreferenceStore.INSTANCE.isAutoUpdateEnabled()) {
            onRequiredRealNameListener.onStop();
            if (GcPreferenceStore.INSTANCE.isPushEnabled()) {
                PlayTimeManager.instance.setHeartbeatRemaining(100000);
                PlayTimeManager.instance.startHeartbeat();
                EventTracker.reportRealNameResult$default(EventTracker.instance, 1, 0, null, 4, null);
            } else {
                LoginOperationService.INSTANCE.refreshRemainTime();
                EventTracker.reportRealNameResult$default(EventTracker.instance, 0, 0, null, 4, null);
            }
        } else if (!EnvironmentUtils.INSTANCE.isOverseas()) {
            onRequiredRealNameListener.onStart();
            EventTracker.reportRealNameResult$default(EventTracker.instance, 0, 0, null, 4, null);
        }
    }

    /**
     * Requests the "common" and "exit_config" configuration groups in one call. SysConfigCallback
     * stores the useful values in preferences.
     */
    public final void fetchSysConfigs() {
        List<LSysConfigs> list = new ArrayList<>();
        LSysConfigs configs = new LSysConfigs();
        configs.setName("common");
        list.add(configs);
        LSysConfigs configs2 = new LSysConfigs();
        configs2.setName("exit_config");
        list.add(configs2);
        LSysConfigReq req = new LSysConfigReq(list);
        req.setTerminalInfo(LSenderDataProviders.INSTANCE.generateTerminalInfo());
        Call call = ApiClientFactory.COMPANION.getApi().getSysConfigs(new Gson().toJson(req));
        new ApiCallTask(call).execute(new SysConfigCallback());
    }

    public final void queryAccountSession(Activity activity, ResultListener listener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(listener, "listener");
        // Delegates to AccountSession.signOut, passing the same activity and listener unchanged.
        AccountSession.INSTANCE.signOut(activity, listener);
    }

    /**
     * Parses each returned config entry's value as a JSON object and copies selected keys into
     * GcPreferenceStore. Failures are only swallowed in onError.
     */
    public static final class SysConfigCallback implements ApiCallTask.ApiCallback<LSysConfigResps> {
        SysConfigCallback() {}

        @Override
        public void onSuccess(LSysConfigResps t) {
            Intrinsics.checkNotNullParameter(t, "t");
            try {
                String canJumpBrowser = "";
                // A null or empty data list ends processing without touching preferences.
                if ((t.getData() == null || t.getData().isEmpty()) || t.getData().size() == 0) return;
                for (int i = 0; i < t.getData().size(); i++) {
                    LUnionPluginSysConfigs bean = t.getData().get(i);
                    // Every entry, whatever its name, is checked for canJumpBrowser. optString
                    // gives "" for a missing key, and the empty check keeps that from overwriting
                    // a stored value.
                    canJumpBrowser = new JSONObject(bean.getValue()).optString("canJumpBrowser");
                    if (!TextUtils.isEmpty(canJumpBrowser)) {
                        GcPreferenceStore.INSTANCE.setClientVersion(String.valueOf(canJumpBrowser));
                    }
                    // Only the exit_config entry feeds the three extra setters. For example, a
                    // value of {"link":"x"} calls setLanguageCode("x") and leaves the region code
                    // and time zone unchanged.
                    if (Intrinsics.areEqual(t.getData().get(i).getName(), "exit_config")) {
                        String configValue = t.getData().get(i).getValue();
                        JSONObject jsonObject = new JSONObject(configValue);
                        String regionCode = jsonObject.optString("backgroundImage");
                        if (!TextUtils.isEmpty(regionCode)) {
                            GcPreferenceStore.INSTANCE.setRegionCode(regionCode);
                        }
                        String languageCode = jsonObject.optString("link");
                        if (!TextUtils.isEmpty(languageCode)) {
                            GcPreferenceStore.INSTANCE.setLanguageCode(languageCode);
                        }
                        String timeZone = jsonObject.optString("gameCenterDownloadUrl");
                        if (!TextUtils.isEmpty(timeZone)) {
                            GcPreferenceStore.INSTANCE.setTimeZone(timeZone);
                        }
                    }
                }
            } catch (JSONException e) {
                // sneakyThrow never returns. The throw keyword only lets the compiler accept the
                // catch block, and the JSONException propagates unwrapped, skipping any remaining
                // entries.
                throw sneakyThrow(e);
            }
        }

        @Override
        public void onError(int code, String message) {
            Intrinsics.checkNotNullParameter(message, "message");
        }

        // Rethrows a checked exception unchanged, without declaring or wrapping it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}

/*
 * Signs a player into the game-center account service and keeps the resulting session in local
 * preferences. Entry points (silentSignIn, loginWithListener, realNameLogin) store one shared
 * ErrorCallback in accountListener, ask AccountSession or LoginHostUtils for a token, and on
 * success persist the login info through saveLoginHostInfo before returning a user JSON to that
 * callback. Failures pass through retryReconnect, which replays onLoginState up to maxLoginTries
 * times before handleSdkState reports a final error. For non-adult accounts, refreshRemainTime
 * starts a countdown whose end calls scheduleGameState, which shows an anti-addiction dialog and
 * closes the app's activities. init must run first so that maxLoginTries is set, and release2
 * tears down pending tasks, the receiver, the dialogs and the callbacks.
 */
package com.hihonor.gamecenter.lcore.account.login;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;

import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.gcjointsdk.cons.ErrorCode;
import com.hihonor.gamecenter.gcjointsdk.cons.HttpErrorCode;
import com.hihonor.gamecenter.gcjointsdk.listener.OnDispatcherListener;
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.gcjointsdk.utils.ResourceLoaderKt;
import com.hihonor.gamecenter.lcore.account.bean.LGetLoginHostBean;
import com.hihonor.gamecenter.lcore.account.bean.LGetLoginHostOutBean;
import com.hihonor.gamecenter.lcore.account.bean.LGetRealNameBean;
import com.hihonor.gamecenter.lcore.account.bean.LGetRemainSeBean;
import com.hihonor.gamecenter.lcore.account.callback.ErrorCallback;
import com.hihonor.gamecenter.lcore.account.callback.TickListener;
import com.hihonor.gamecenter.lcore.account.listener.CountdownListener;
import com.hihonor.gamecenter.lcore.account.listener.EmptyMarker;
import com.hihonor.gamecenter.lcore.account.listener.LoginListener;
import com.hihonor.gamecenter.lcore.account.listener.LoginStateCallback;
import com.hihonor.gamecenter.lcore.account.listener.Marker;
import com.hihonor.gamecenter.lcore.account.listener.MessageCallback;
import com.hihonor.gamecenter.lcore.account.login2.AccountJsonBuilder;
import com.hihonor.gamecenter.lcore.account.login2.AccountSession;
import com.hihonor.gamecenter.lcore.account.login2.LoginHostUtils;
import com.hihonor.gamecenter.lcore.account.login2.PeriodicTimerBuilder;
import com.hihonor.gamecenter.lcore.account.login2.PlayTimeManager;
import com.hihonor.gamecenter.lcore.dialog.dialogs.DialogManager;
import com.hihonor.gamecenter.lcore.dialog.dialogs.UnionDialogHelper;
import com.hihonor.gamecenter.lcore.dialog.helper.DialogHelper;
import com.hihonor.gamecenter.lcore.lib.LJointOperationService;
import com.hihonor.gamecenter.lcore.lib.analytics.EventTracker;
import com.hihonor.gamecenter.lcore.lib.authorize.ConfirmCallback;
import com.hihonor.gamecenter.lcore.lib.authorize.ShowDismissListener;
import com.hihonor.gamecenter.lcore.lib.floatservice.JointServiceHelper;
import com.hihonor.gamecenter.lcore.lib.receiver.ApkInstallReceiver;
import com.hihonor.gamecenter.lcore.lib.utils.AesGcmCipher;
import com.hihonor.gamecenter.lcore.lib.utils.EnvironmentUtils;
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore;
import com.hihonor.gamecenter.lcore.lib.utils.RsaUtil;
import com.hihonor.gamecenter.lcore.lib.utils.ThreadPoolManager;
import com.hihonor.gamecenter.lcore.lib.utils.cookie.CookieConfig;
import com.hihonor.gamecenter.lcore.lib.utils.cookie.WebCookieManager;
import com.hihonor.gamecenter.lcore.sdk.config.InitParamsHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * Singleton whose state lives entirely in static fields, so every caller going through INSTANCE or
 * the static accessors shares one listener, one retry counter and one countdown timer.
 */
public final class LoginOperationService {
    public static final LoginOperationService INSTANCE = new LoginOperationService();

    /**
     * Baseline for the elapsed time that release2 reports to EventTracker.
     */
    private static long startTime;

    private static JointServiceHelper stateHelper;

    /**
     * Pending main-thread runnables; cancelDelayedTask and cancelTimeoutTask remove them from the
     * main-thread queue and null the fields, so a second cancel does nothing.
     */
    private static Runnable delayedTask;

    private static Runnable timeoutTask;

    /**
     * Receiver registered on the application; release2 unregisters it and nulls the field so the
     * unregister call is not repeated.
     */
    private static ApkInstallReceiver installReceiver;

    /**
     * Dialog manager whose open dialogs release2 dismisses during teardown.
     */
    private static DialogManager silentDialog;

    /**
     * Cleared by release2 together with remainTimeCallback and accountListener.
     */
    private static Marker loginHost;

    private static EmptyMarker remainTimeCallback;

    /**
     * The single callback that the login flows report results and errors to; silentSignIn and
     * loginWithListener each overwrite it, so only the most recent caller hears later outcomes,
     * including those of requests still in flight.
     */
    private static ErrorCallback accountListener;

    private static Application application;

    /**
     * Stays 0 until init sets it to 3; while it is 0, retryReconnect sees loginTryNum >= 0 and
     * never retries.
     */
    private static int maxLoginTries;

    /**
     * Number of retries used in the current failure streak; it is reset when retries run out,
     * after a real-name success, and after a remaining-time query succeeds.
     */
    private static int loginTryNum;

    /**
     * Gates the tip dialog in onLoginState for codes 7001 to 7003.
     */
    private static boolean showDialog = true;

    /**
     * Play-time timer created by refreshRemainTime; its finish handler stops it and sets this
     * field back to null.
     */
    private static PeriodicTimerBuilder countdownTimer;

    /**
     * Notified through onAntiAddiction whenever a play-time dialog or countdown forces the app's
     * activities to finish.
     */
    private static OnDispatcherListener dispatcherListener;

    private LoginOperationService() {
    }

    /**
     * Lets the real-name success path reset the retry streak to 0.
     */
    public static final void setLoginTryNum(int number) {
        loginTryNum = number;
    }

    /**
     * Persists a login-host response to preferences and syncs cookies; nothing is stored unless
     * both the info and its union token are present, so a response without a token leaves the
     * previous session values in place.
     */
    private final void saveLoginHostInfo(LGetLoginHostBean.GetLoginHostInfo info) {
        if (info != null && info.getUnionToken() != null) {
            GcPreferenceStore.INSTANCE.setSdkInitialized(true);
            EventTracker.instance.reportSignDefault();
            PlayTimeManager.instance.recordPlayTimeNow();
            String country = info.getCountry();
            // Both the single and the plural country fields are filled from getCountry, with null
            // stored as an empty string.
            GcPreferenceStore.INSTANCE.setCountryCode(country == null ? "" : country);
            String countries = info.getCountry();
            GcPreferenceStore.INSTANCE.setCountryCodes(countries != null ? countries : "");
            PlayTimeManager.instance.recordTokenTimeNow();
            // The token is stored encrypted; the success paths later decrypt getUnionToken2 to
            // build the user JSON.
            GcPreferenceStore.INSTANCE.setUnionToken(AesGcmCipher.INSTANCE.encrypt(String.valueOf(info.getUnionToken().getToken())));
            // Cookies are keyed by the app ID from the init params and carry the plain token.
            CookieConfig.instance.syncCookies(InitParamsHolder.INSTANCE.getInitParams().getAppId(), String.valueOf(info.getUnionToken().getToken()));
            // The adult flag is stored through setPushEnabled and the real-name flag through
            // setAutoUpdateEnabled; realNameLogin reads isPushEnabled back to decide whether to
            // start the play-time countdown.
            GcPreferenceStore.INSTANCE.setPushEnabled(info.getRealInfo().isAdult());
            GcPreferenceStore.INSTANCE.setAutoUpdateEnabled(info.getRealInfo().getHasRealName());
            GcPreferenceStore.INSTANCE.setUserAccount(String.valueOf(info.getUserAccount()));
            GcPreferenceStore.INSTANCE.setDisplayName(String.valueOf(info.getDisplayName()));
            GcPreferenceStore.INSTANCE.setHeadPictureUrl(String.valueOf(info.getHeadPictureURL()));
            // The union ID, not the token, goes into the cached-token preference.
            GcPreferenceStore.INSTANCE.setCachedToken(String.valueOf(info.getUnionToken().getUnionId()));
        }
    }

    /**
     * Ends the local session: stops the heartbeat and reports play time first, then clears the
     * stored flags, IDs, token and both cookie stores.
     */
    public final void clearLoginData() {
        PlayTimeManager.instance.stopHeartbeat();
        // Play time is reported before the token is wiped, while the session values are still
        // present.
        LoginHostUtils.INSTANCE.reportGameTime();
        GcPreferenceStore.INSTANCE.setSdkInitialized(false);
        GcPreferenceStore.INSTANCE.setOpenId("");
        GcPreferenceStore.INSTANCE.setCountryCode("");
        GcPreferenceStore.INSTANCE.setCountryCodes("");
        GcPreferenceStore.INSTANCE.setUnionToken("");
        WebCookieManager.instance.clearUserCookie();
        CookieConfig.instance.clearCookies();
    }

    /**
     * Must run before any login, because it sets maxLoginTries, which retryReconnect depends on.
     */
    public void init(Application application) {
        Intrinsics.checkNotNullParameter(application, "application");
        LoginOperationService.application = application;
        stateHelper = JointServiceHelper.INSTANCE;
        maxLoginTries = 3;
    }

    /**
     * Stores the listener, then either signs in silently when AccountSession already holds an
     * authorization, or starts the interactive authorization through autoExecute.
     */
    public void silentSignIn(Activity activity, ErrorCallback onAutoExecuteListener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(onAutoExecuteListener, "onAutoExecuteListener");
        accountListener = onAutoExecuteListener;
        try {
            GCLog.Companion companion = GCLog.Companion;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("onSilentLogin login -> ");
            stringBuilder.append(AccountSession.INSTANCE.isAuthorized());
            companion.i(stringBuilder.toString());
            if (AccountSession.INSTANCE.isAuthorized()) {
                // Passes silent = true so AccountSession can sign in without prompting; results
                // arrive through loginWhenVisible's callbacks.
                loginWhenVisible(true);
            } else {
                AccountSession accountSession = AccountSession.INSTANCE;
                ErrorCallback errorCallback = accountListener;
                Intrinsics.checkNotNull(errorCallback);
                accountSession.autoExecute(activity, errorCallback);
            }
        } catch (NoClassDefFoundError noClassDefFoundError) {
            GCLog.Companion companion = GCLog.Companion;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("silentSignIn error --> no account open sdk : ");
            stringBuilder.append(noClassDefFoundError);
            companion.e("LoginOperationService", stringBuilder.toString());
            EventTracker.instance.reportSignDefault();
        }
    }

    /**
     * Shows a confirm dialog: confirming restarts authorization with the stored listener, and
     * cancelling exits the app.
     */
    public final void showAgreementDialog(final Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        DialogHelper.INSTANCE.showSimpleConfirmDialog(activity, new ConfirmCallback() {
            @Override
            public void onConfirm() {
                AccountSession accountSession = AccountSession.INSTANCE;
                ErrorCallback errorCallback = LoginOperationService.getAccountListener();
                // Throws NullPointerException if no flow has stored a listener yet.
                Intrinsics.checkNotNull(errorCallback);
                accountSession.autoExecute(activity, errorCallback);
            }

            @Override
            public void onCancel() {
                LJointOperationService.INSTANCE.exitApp();
            }
        });
    }

    /**
     * Default-argument helper: a set bit 0 in defaultMask replaces silent with false.
     * marker is ignored.
     */
    public static void loginWhenVisibleDefault(LoginOperationService service, boolean silent, int defaultMask, Object marker) {
        if ((defaultMask & 0x1) != 0)
            silent = false;
        service.loginWhenVisible(silent);
    }

    /**
     * Shows the logging UI, waits for a visible activity, signs in through AccountSession, and on
     * success exchanges the returned app ID and code for a union token in loginWithUnionToken.
     */
    public final void loginWhenVisible(final boolean silent) {
        // Local start time captured by the callbacks below; it shadows the static field of the
        // same name.
        final long startTime = System.currentTimeMillis();
        UnionDialogHelper.COMPANION.getInstance().showLogging();
        // runOnVisible defers the sign-in until an activity is in the foreground and passes that
        // activity to the callback.
        LJointOperationService.INSTANCE.runOnVisible(new Function1<Activity, Unit>() {
            @Override
            public Unit invoke(final Activity activity) {
                Intrinsics.checkNotNullParameter(activity, "it");
                AccountSession.INSTANCE.silentSignIn(activity, new MessageCallback() {
                    @Override
                    public void onMessage(final String appid, String author) {
                        Intrinsics.checkNotNullParameter(appid, "appid");
                        Intrinsics.checkNotNullParameter(author, "author");
                        GCLog.Companion.i("onSilentLogin -> onSuccess");
                        long elapsed = System.currentTimeMillis() - startTime;
                        // Reported duration adds this sign-in's elapsed time to the stored plugin
                        // login time, for example 800 ms + 1200 ms = 2000 ms.
                        EventTracker.reportSdkInitTime$default(EventTracker.instance, "1", "14", elapsed + GcPreferenceStore.INSTANCE.getPluginLoginTotalTime(), 0, null, 24, null);
                        GcPreferenceStore preferenceStore = GcPreferenceStore.INSTANCE;
                        // Adds this attempt's elapsed time to the running total of successful init
                        // time.
                        preferenceStore.setInitSuccessTotalTime(preferenceStore.getInitSuccessTotalTime2() + (System.currentTimeMillis() - startTime));
                        // The second value from AccountSession goes to loginWithUnionToken as its
                        // OAuth code.
                        LoginOperationService.INSTANCE.loginWithUnionToken(appid, author, activity);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        GCLog.Companion.i("onSilentLogin -> onFail");
                        ErrorCallback errorCallback = LoginOperationService.getAccountListener();
                        if (errorCallback != null) {
                            String message = msg;
                            // A null message is passed to the listener as an empty string.
                            if (msg == null)
                                message = "";
                            errorCallback.onError(code, message);
                        }
                        EventTracker.instance.reportSignDefault();
                    }
                }, silent);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Exchanges the app ID and OAuth code for login-host data, saves it, and returns a user JSON
     * through accountListener; errors go into the retry cycle.
     */
    private final void loginWithUnionToken(String appId, String oauthCode, final Activity activity) {
        LoginHostUtils.INSTANCE.getLoginHost(appId, oauthCode, activity, new LoginHostUtils.ResultListener<LGetLoginHostBean>() {
            @Override
            public void onSuccess(LGetLoginHostBean t) {
                Intrinsics.checkNotNullParameter(t, "t");
                // The loading dialog is dismissed first, so it closes on every success response,
                // including one without data.
                DialogHelper.INSTANCE.dismissLoadingDialog(activity);
                LGetLoginHostBean.GetLoginHostInfo getLoginHostInfo = t.getData();
                // A null data payload is reported to the listener as an error before anything is
                // saved.
                if (getLoginHostInfo == null) {
                    ErrorCallback errorCallback = LoginOperationService.getAccountListener();
                    if (errorCallback != null)
                        errorCallback.onError(ErrorCode.GAME_STATE_FAILED.getCode(), ErrorCode.GAME_STATE_FAILED.getMessage());
                    return;
                }
                // Saved whether or not isSuccess is true; isSuccess only controls the head-picture
                // rewrite below.
                LoginOperationService.INSTANCE.saveLoginHostInfo(getLoginHostInfo);
                if (t.isSuccess()) {
                    boolean hasHeadPicture = true;
                    String headPictureUrl = getLoginHostInfo.getHeadPictureURL();
                    // The picture URL is written again only when it is non-empty, for example ""
                    // leaves the value saveLoginHostInfo stored.
                    if ((headPictureUrl == null || headPictureUrl.length() == 0))
                        hasHeadPicture = false;
                    if (hasHeadPicture)
                        GcPreferenceStore.INSTANCE.setHeadPictureUrl(String.valueOf(getLoginHostInfo.getHeadPictureURL()));
                }
                EventTracker.instance.reportSignDefault();
                // Code 1 marks this exchange path; loginWithListener records 2 instead.
                GcPreferenceStore.INSTANCE.setLastErrorCode(1);
                ErrorCallback errorCallback = LoginOperationService.getAccountListener();
                // The JSON is built from the decrypted stored token and open ID, so if the
                // response carried no token it contains whatever the preferences already held.
                if (errorCallback != null)
                    errorCallback.onResult(AccountJsonBuilder.INSTANCE.buildUserJson(
                        AesGcmCipher.INSTANCE.decrypt(GcPreferenceStore.INSTANCE.getUnionToken2()),
                        AesGcmCipher.INSTANCE.decrypt(GcPreferenceStore.INSTANCE.getOpenId2())));
                GCLog.Companion.i("LoginOperationService", "toHostLoginSuccess get account info onSuccess");
            }

            @Override
            public void onError(int code, String message) {
                Intrinsics.checkNotNullParameter(message, "message");
                GCLog.Companion companion = GCLog.Companion;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("toHostLoginSuccess onFail code ->");
                stringBuilder.append(code);
                stringBuilder.append(",message ->");
                stringBuilder.append(message);
                companion.e(stringBuilder.toString());
                // Retries always take the 7001 path in onLoginState, whatever code the server
                // returned; handleSdkState sees the real code only after retries run out.
                if (!LoginOperationService.INSTANCE.retryReconnect(7001, activity)) {
                    LoginOperationService loginOperationService = LoginOperationService.INSTANCE;
                    loginOperationService.handleSdkState(code, activity);
                }
                // The real-name failure report is sent only for non-HTTP codes outside overseas
                // builds, and only when the stored country is "CN" or empty; for example "US"
                // returns here without reporting.
                if (!HttpErrorCode.INSTANCE.contains(code) && !EnvironmentUtils.INSTANCE.isOverseas()) {
                    if (!Intrinsics.areEqual(GcPreferenceStore.INSTANCE.getCountryCode2(), "CN")) {
                        boolean countryEmpty = false;
                        CharSequence countryCode = GcPreferenceStore.INSTANCE.getCountryCode2();
                        if (countryCode == null || countryCode.length() == 0)
                            countryEmpty = true;
                        if (!countryEmpty)
                            return;
                    }
                    EventTracker.instance.reportRealNameResult(0, code, message);
                }
            }
        });
    }

    /**
     * With maxLoginTries = 3, failures one to three raise the count to 1, 2 and 3 and replay
     * onLoginState; the fourth sees 3 >= 3, resets the count to 0 and returns false so the caller
     * reports the error.
     */
    private final boolean retryReconnect(int stateCode, Activity activity) {
        if (loginTryNum >= maxLoginTries) {
            GCLog.Companion.e(Intrinsics.stringPlus("doReconnection fail loginTryNum-> ", Integer.valueOf(loginTryNum)));
            loginTryNum = 0;
            return false;
        }
        loginTryNum++;
        onLoginState(stateCode, activity);
        return true;
    }

    /**
     * Final error handler once retries are exhausted: maps the state code to a listener error, or
     * restarts authorization for 7002/7003, then closes the loading dialog.
     */
    private final void handleSdkState(int stateCode, final Activity activity) {
        ErrorCallback errorCallback;
        ErrorCallback currentListener = accountListener;
        // Without a listener the method returns before the loading dialog is dismissed.
        if (currentListener == null)
            return;
        switch (stateCode) {
            case 7001:
                if (currentListener == null)
                    break;
                currentListener.onError(ErrorCode.SDK_TOKEN_INVALID.getCode(), ErrorCode.SDK_TOKEN_INVALID.getMessage());
                break;
            case 7002:
            case 7003:
                // Codes 7002 and 7003 restart interactive authorization instead of reporting an
                // error.
                AccountSession accountSession = AccountSession.INSTANCE;
                errorCallback = accountListener;
                Intrinsics.checkNotNull(errorCallback);
                accountSession.autoExecute(activity, errorCallback);
                break;
            case 7004:
                if (currentListener == null)
                    break;
                currentListener.onError(ErrorCode.UNDERAGE_NOT_GAME_PERIOD.getCode(), ErrorCode.UNDERAGE_NOT_GAME_PERIOD.getMessage());
                break;
            default:
                if (currentListener == null)
                    break;
                currentListener.onError(ErrorCode.GAME_STATE_FAILED.getCode(), ErrorCode.GAME_STATE_FAILED.getMessage());
                break;
        }
        // The loading dialog is dismissed on whichever activity is visible, not necessarily the
        // one passed in.
        LJointOperationService.INSTANCE.runOnVisible(new Function1<Activity, Unit>() {
            @Override
            public Unit invoke(Activity activity) {
                Intrinsics.checkNotNullParameter(activity, "it");
                DialogHelper.INSTANCE.dismissLoadingDialog(activity);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Shows an anti-addiction dialog on the main thread: state 1 is the not-in-game-time dialog,
     * and any other value is the game-time-over dialog with a countdown.
     */
    private final void scheduleGameState(final int stateCode, final Activity activity) {
        Runnable showDialogFinalRunnable = new Runnable() {
            @Override
            public void run() {
                // Only 1 selects the not-in-game-time dialog; the callers in this class pass 1 or
                // 2.
                int gameStateCode = stateCode;
                if (gameStateCode == 1) {
                    EventTracker.instance.reportEmptyEvent1402();
                    DialogHelper.INSTANCE.showPolicyDialog(activity, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            GCLog.Companion.i("showNotInGameTimeDialog");
                            EventTracker.instance.reportCheckChoose("1");
                            ErrorCallback errorCallback = LoginOperationService.getAccountListener();
                            if (errorCallback != null)
                                errorCallback.onError(ErrorCode.UNDERAGE_NOT_GAME_PERIOD.getCode(), ErrorCode.UNDERAGE_NOT_GAME_PERIOD.getMessage());
                            // The listener is told first, then every activity is finished and the
                            // dispatcher is notified, so the host app learns of the block before
                            // its screens close.
                            LJointOperationService.INSTANCE.finishAllActivities();
                            OnDispatcherListener dispatcherListener = LoginOperationService.getDispatcherListener();
                            if (dispatcherListener != null)
                                dispatcherListener.onAntiAddiction();
                            if (dialog != null)
                                dialog.dismiss();
                        }
                    });
                } else {
                    EventTracker.instance.reportEmptyEvent1502();
                    DialogHelper.INSTANCE.showPrivacyDialog(activity, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            GCLog.Companion.i("showGameTimeOverDialog");
                            EventTracker.instance.reportCheckChooseOne();
                            ErrorCallback errorCallback = LoginOperationService.getAccountListener();
                            if (errorCallback != null)
                                errorCallback.onError(ErrorCode.UNDERAGE_NOT_GAME_PERIOD.getCode(), ErrorCode.UNDERAGE_NOT_GAME_PERIOD.getMessage());
                            LJointOperationService.INSTANCE.finishAllActivities();
                            OnDispatcherListener dispatcherListener = LoginOperationService.getDispatcherListener();
                            if (dispatcherListener != null)
                                dispatcherListener.onAntiAddiction();
                            if (dialog != null) {
                                // The countdown is cancelled only when a dialog instance is
                                // present, and it is cancelled before the dialog is dismissed.
                                PlayTimeManager.instance.cancelCountdown();
                                dialog.dismiss();
                            }
                        }
                    });
                    // The countdown value is set before startCountdown, which then runs the finish
                    // handler below if the user does not respond.
                    PlayTimeManager.instance.setLoginCountdown(30);
                    PlayTimeManager.instance.startCountdown(new CountdownListener() {
                        @Override
                        public void onCountdownFinished() {
                            PlayTimeManager.instance.cancelCountdown();
                            ErrorCallback errorCallback = LoginOperationService.getAccountListener();
                            if (errorCallback != null)
                                errorCallback.onError(ErrorCode.UNDERAGE_NOT_GAME_PERIOD.getCode(), ErrorCode.UNDERAGE_NOT_GAME_PERIOD.getMessage());
                            LJointOperationService.INSTANCE.finishAllActivities();
                            OnDispatcherListener dispatcherListener = LoginOperationService.getDispatcherListener();
                            if (dispatcherListener != null)
                                dispatcherListener.onAntiAddiction();
                            // When the countdown ends, it takes the same listener, finish and
                            // dispatcher steps as the button and then shows a notice dialog.
                            DialogHelper.INSTANCE.showNoticeDialog(activity);
                            GCLog.Companion.i("closeGameOverDialog", "回调给外面的人使用");
                        }
                    });
                }
            }
        };
        // Dialogs must be created on the UI thread, and the callers here may be running on network
        // callbacks.
        ThreadPoolManager.runOnMainThread(showDialogFinalRunnable);
    }

    /**
     * Stores the listener; if already authorized it refreshes the union token and returns a user
     * JSON, and otherwise it starts interactive authorization.
     */
    public void loginWithListener(final Activity activity, ErrorCallback listener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(listener, "listener");
        accountListener = listener;
        if (AccountSession.INSTANCE.isAuthorized()) {
            final long startTime = System.currentTimeMillis();
            UnionDialogHelper.COMPANION.getInstance().showLogging();
            LoginHostUtils.INSTANCE.refreshUnionToken(activity, new LoginHostUtils.ResultListener<LGetLoginHostBean>() {
                @Override
                public void onSuccess(LGetLoginHostBean t) {
                    Intrinsics.checkNotNullParameter(t, "t");
                    long elapsed = System.currentTimeMillis() - startTime;
                    // Same timing report as loginWhenVisible: elapsed time plus the stored plugin
                    // login time.
                    EventTracker.reportSdkInitTime$default(EventTracker.instance, "1", "14", elapsed + GcPreferenceStore.INSTANCE.getPluginLoginTotalTime(), 0, null, 24, null);
                    // Code 2 marks the refresh path, as opposed to 1 for the login-host exchange.
                    GcPreferenceStore.INSTANCE.setLastErrorCode(2);
                    LGetLoginHostBean.GetLoginHostInfo getLoginHostInfo = t.getData();
                    if (getLoginHostInfo == null) {
                        ErrorCallback errorCallback = LoginOperationService.getAccountListener();
                        if (errorCallback != null)
                            errorCallback.onError(ErrorCode.GAME_STATE_FAILED.getCode(), ErrorCode.GAME_STATE_FAILED.getMessage());
                        return;
                    }
                    LoginOperationService.INSTANCE.saveLoginHostInfo(getLoginHostInfo);
                    ErrorCallback errorCallback = LoginOperationService.getAccountListener();
                    if (errorCallback != null)
                        errorCallback.onResult(AccountJsonBuilder.INSTANCE.buildUserJson(
                            AesGcmCipher.INSTANCE.decrypt(GcPreferenceStore.INSTANCE.getUnionToken2()),
                            AesGcmCipher.INSTANCE.decrypt(GcPreferenceStore.INSTANCE.getOpenId2())));
                    GCLog.Companion.i("LoginOperationService", "unionTokenRefresh get account info onSuccess");
                }

                @Override
                public void onError(int code, String message) {
                    Intrinsics.checkNotNullParameter(message, "message");
                    // Unlike loginWithUnionToken, this passes the server code to retryReconnect,
                    // so for example a 7004 error goes straight to onLoginState's game-period
                    // dialog on the first failure.
                    if (!LoginOperationService.INSTANCE.retryReconnect(code, activity)) {
                        LoginOperationService loginOperationService = LoginOperationService.INSTANCE;
                        loginOperationService.handleSdkState(code, activity);
                    }
                    // Same reporting rule as the login-host path: non-HTTP codes, non-overseas
                    // builds, and a stored country of "CN" or empty.
                    if (!HttpErrorCode.INSTANCE.contains(code) && !EnvironmentUtils.INSTANCE.isOverseas()) {
                        if (!Intrinsics.areEqual(GcPreferenceStore.INSTANCE.getCountryCode2(), "CN")) {
                            boolean countryEmpty = false;
                            CharSequence countryCode = GcPreferenceStore.INSTANCE.getCountryCode2();
                            if (countryCode == null || countryCode.length() == 0)
                                countryEmpty = true;
                            if (!countryEmpty)
                                return;
                        }
                        EventTracker.instance.reportRealNameResult(0, code, message);
                    }
                }
            });
        } else {
            AccountSession accountSession = AccountSession.INSTANCE;
            ErrorCallback errorCallback = accountListener;
            // Throws if the listener is null; it was assigned from a checked non-null parameter
            // above.
            Intrinsics.checkNotNull(errorCallback);
            accountSession.autoExecute(activity, errorCallback);
        }
    }

    /**
     * Only checks its arguments; the listener is neither stored nor called.
     */
    public void registerLoginListener(Activity activity, MessageCallback listener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(listener, "listener");
    }

    /**
     * Real-name submission. If idNumber or realName is null, nothing is sent and no callback fires.
     * idNumber is RSA-encrypted with the key from the "public_keys" string resource before sending.
     * loginState receives true on both success and failure.
     */
    public void realNameLogin(final Activity activity, final TickListener listeners) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(listeners, "listeners");
        // Kotlin reference holder so the nested callbacks can reach the dialog helper; it is set
        // once and never reassigned.
        final Ref.ObjectRef<DialogHelper> dialogHelperRef = new Ref.ObjectRef<>();
        dialogHelperRef.element = DialogHelper.INSTANCE;
        GCLog.Companion.i("LoginOperationService", Intrinsics.stringPlus("realName  mDialogModule-> ", dialogHelperRef.element));
        dialogHelperRef.element.showSubmitDialog(activity, new LoginListener() {
            @Override
            public void requestLogin(String realName, String idNumber, final LoginStateCallback loginState) {
                // A missing ID number or name ends the request silently, and loginState is not
                // notified.
                if (idNumber != null) {
                    if (realName == null)
                        return;
                    GCLog.Companion.i("LoginOperationService", Intrinsics.stringPlus("realName onResult -> ", realName));
                    // The RSA public key comes from the string resource looked up by name through
                    // ResourceLoaderKt.
                    String encryptID = RsaUtil.encrypt(idNumber, AppTraces.INSTANCE.getResources().getString(ResourceLoaderKt.getStringId(AppTraces.INSTANCE.getApplication(), "public_keys")));
                    final long startTime = System.currentTimeMillis();
                    LoginHostUtils accountRequest = LoginHostUtils.INSTANCE;
                    Intrinsics.checkNotNullExpressionValue(encryptID, "encryptID");
                    accountRequest.authorizeRealName(encryptID, realName, new LoginHostUtils.ResultListener<LGetRealNameBean>() {
                        @Override
                        public void onSuccess(LGetRealNameBean t) {
                            Intrinsics.checkNotNullParameter(t, "t");
                            // The callback receives true here and in onError, so it cannot tell
                            // success from failure.
                            if (loginState != null)
                                loginState.onLoginStateChanged(true);
                            GcPreferenceStore preferenceStore = GcPreferenceStore.INSTANCE;
                            preferenceStore.setInitSuccessTotalTime(preferenceStore.getInitSuccessTotalTime2() + (System.currentTimeMillis() - startTime));
                            // showFailDialog doubles as the result dialog, taking "success" as its
                            // message on this path.
                            dialogHelperRef.element.showFailDialog(activity, "success");
                            GCLog.Companion.i("LoginOperationService", "realName onSuccess");
                            LGetRealNameBean.GetRelInfo getRelInfo = t.getData();
                            if (getRelInfo != null) {
                                Boolean hasRealName = getRelInfo.getHasRealName();
                                // A null Boolean in the response is stored as false for both
                                // flags.
                                GcPreferenceStore.INSTANCE.setAutoUpdateEnabled(hasRealName == null ? false : hasRealName.booleanValue());
                                Boolean adult = getRelInfo.isAdult();
                                GcPreferenceStore.INSTANCE.setPushEnabled(adult == null ? false : adult.booleanValue());
                            }
                            UnionDialogHelper.COMPANION.getInstance().showWelcome(GcPreferenceStore.INSTANCE.getHeadPictureUrl(), GcPreferenceStore.INSTANCE.getDisplayName2(), new ShowDismissListener() {
                                @Override
                                public void onShow() {
                                }

                                @Override
                                public void onDismiss() {
                                }
                            });
                            // A successful real-name check ends any retry streak.
                            LoginOperationService.setLoginTryNum(0);
                            // A non-adult account (push flag false) starts the play-time query and
                            // countdown through refreshRemainTime.
                            if (!GcPreferenceStore.INSTANCE.isPushEnabled())
                                LoginOperationService.INSTANCE.refreshRemainTime();
                            // onTimeout is the only completion signal sent to the caller's
                            // TickListener on success.
                            listeners.onTimeout();
                            EventTracker.reportErrorDetail$default(EventTracker.instance, 0, null, 3, null);
                            long elapsed = System.currentTimeMillis() - startTime;
                            EventTracker.reportSdkInitTime$default(EventTracker.instance, "2", "8", elapsed, 0, null, 24, null);
                        }

                        @Override
                        public void onError(int code, String message) {
                            Intrinsics.checkNotNullParameter(message, "message");
                            if (loginState != null)
                                loginState.onLoginStateChanged(true);
                            dialogHelperRef.element.showFailDialog(activity, message);
                            GCLog.Companion.i("LoginOperationService", Intrinsics.stringPlus("realName onFail -> ", message));
                            // The API error is tagged with the real-name authorize endpoint path
                            // and the server code as a string.
                            EventTracker.instance.reportApiError(String.valueOf(code), "/game/union/sdk/v2/user/real/authorize");
                            // Error details are reported only for codes outside HttpErrorCode's
                            // set.
                            if (!HttpErrorCode.INSTANCE.contains(code))
                                EventTracker.instance.reportErrorDetail(code, message);
                            long elapsed = System.currentTimeMillis() - startTime;
                            // Records the failure timing under the REAL_NAME_INIT_CANCEL code.
                            EventTracker.instance.reportSdkInitTime("2", "8", elapsed, ErrorCode.REAL_NAME_INIT_CANCEL.getCode(), "realName fail");
                        }
                    });
                }
            }

            @Override
            public void onComplete() {
                // Runs when the submit dialog completes without a submission; confirming reopens
                // the whole real-name flow, and cancelling signs out and exits.
                dialogHelperRef.element.showConfirmDialog(activity, new ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        LJointOperationService.INSTANCE.runOnVisible(new Function1<Activity, Unit>() {
                            @Override
                            public Unit invoke(Activity activity) {
                                Intrinsics.checkNotNullParameter(activity, "it");
                                // Calls realNameLogin again on the visible activity with the same
                                // TickListener, so the user can retry any number of times.
                                LoginOperationService.INSTANCE.realNameLogin(activity, listeners);
                                return Unit.INSTANCE;
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        // Token and open ID are cleared before exiting, so the next launch does
                        // not reuse this session.
                        GcPreferenceStore.INSTANCE.setUnionToken("");
                        GcPreferenceStore.INSTANCE.setOpenId("");
                        LJointOperationService.INSTANCE.exitApp();
                    }
                });
            }
        });
    }

    /**
     * Tears down this service: cancels queued main-thread tasks, unregisters the install receiver,
     * closes dialogs, reports the session length and drops the callbacks.
     */
    public void release2() {
        GCLog.Companion.d("LoginOperationService", "release()");
        cancelTimeoutTask();
        cancelDelayedTask();
        // The receiver is unregistered from the application, not from an activity, and is nulled
        // so a second release2 skips this block.
        if (installReceiver != null) {
            Application app = AppTraces.INSTANCE.getApplication();
            app.unregisterReceiver(installReceiver);
            installReceiver = null;
            GCLog.Companion companion = GCLog.Companion;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("wActivity ");
            stringBuilder.append(app);
            stringBuilder.append(" unregisterInstallReceiver");
            companion.d("LoginOperationService", stringBuilder.toString());
        }
        DialogManager dialogManager = silentDialog;
        if (dialogManager != null)
            dialogManager.dismissAllDialogs();
        // Session length is measured from the static startTime field.
        long elapsed = System.currentTimeMillis() - startTime;
        EventTracker.instance.reportTime(elapsed);
        // Once accountListener is null, callbacks from requests still in flight find no listener
        // and report nothing.
        loginHost = null;
        remainTimeCallback = null;
        accountListener = null;
    }

    /**
     * Removes the pending timeout runnable from the main-thread queue, if one is set.
     */
    private final void cancelTimeoutTask() {
        Runnable task = timeoutTask;
        if (task != null) {
            ThreadPoolManager.INSTANCE.cancelMainThreadTask(task);
            timeoutTask = null;
        }
    }

    private final void cancelDelayedTask() {
        Runnable task = delayedTask;
        if (task != null) {
            ThreadPoolManager.INSTANCE.cancelMainThreadTask(task);
            delayedTask = null;
        }
    }

    public final void setCountdownTimer(PeriodicTimerBuilder countdownTimer) {
        LoginOperationService.countdownTimer = countdownTimer;
    }

    public final PeriodicTimerBuilder getCountdownTimer() {
        return countdownTimer;
    }

    /**
     * Asks the server how many play seconds remain; a positive count starts the heartbeat and a
     * timer that shows the game-over dialog when it expires, while error 7004 shows the
     * not-in-game-time dialog at once.
     */
    public final void refreshRemainTime() {
        LoginHostUtils.INSTANCE.getPlayRemainSeconds(new LoginHostUtils.ResultListener<LGetRemainSeBean>() {
            @Override
            public void onSuccess(LGetRemainSeBean t) {
                Intrinsics.checkNotNullParameter(t, "t");
                // Any successful reply ends the retry streak, even one without data.
                loginTryNum = 0;
                LGetRemainSeBean.GetRemainSeInfo getRemainSeInfo = t.getData();
                if (getRemainSeInfo != null) {
                    Integer remaining = getRemainSeInfo.getRemainSeconds();
                    boolean noTimeLeft = false;
                    // Exactly 0 remaining seconds starts no heartbeat and no timer; null data also
                    // leaves everything unchanged.
                    if (remaining != null && 0 == remaining.intValue())
                        noTimeLeft = true;
                    if (noTimeLeft) {
                        return;
                    } else {
                        // The heartbeat's remaining value is set to 100000 before the heartbeat
                        // starts.
                        PlayTimeManager.instance.setHeartbeatRemaining(100000);
                        PlayTimeManager.instance.startHeartbeat();
                        remaining = getRemainSeInfo.getRemainSeconds();
                        Intrinsics.checkNotNull(remaining);
                        int remainSeconds = remaining.intValue();
                        // The delay is remainSeconds × 1000 ms with a 1000 ms period, for example
                        // 90 s gives a 90000 ms delay; the product is computed in int, so it is
                        // exact only up to 2147483 seconds.
                        setCountdownTimer((new PeriodicTimerBuilder()).setDelayMillis(remainSeconds*1000).setPeriodMillis(1000L).setTickListener((new PeriodicTimerBuilder.TickListener() {
                            @Override
                            public void onTick(long millis) {
                                // Each tick only logs the remaining whole seconds.
                                GCLog.Companion.i("onTick", String.valueOf(millis / 1000));
                            }
                        })).setFinishListener((new PeriodicTimerBuilder.FinishListener() {
                            @Override
                            public void onFinish() {
                                GCLog.Companion.i("onFinish", "Finish");
                                // On expiry the heartbeat stops and play time is reported before
                                // the game-over dialog is scheduled.
                                PlayTimeManager.instance.stopHeartbeat();
                                LoginHostUtils.INSTANCE.reportGameTime();
                                LJointOperationService.INSTANCE.runOnVisible(new Function1<Activity, Unit>() {
                                    @Override
                                    public Unit invoke(Activity activity) {
                                        Intrinsics.checkNotNullParameter(activity, "it");
                                        LoginOperationService.INSTANCE.scheduleGameState(2, activity);
                                        return Unit.INSTANCE;
                                    }
                                });
                                // The timer is stopped and the field cleared, so getCountdownTimer
                                // returns null afterwards.
                                PeriodicTimerBuilder timer = LoginOperationService.INSTANCE.getCountdownTimer();
                                if (timer != null)
                                    timer.stopTimer();
                                LoginOperationService.INSTANCE.setCountdownTimer(null);
                            }
                        })).startTimer());
                        return;
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                Intrinsics.checkNotNullParameter(message, "message");
                // 7004 means the player is outside the allowed period, so the state-1 dialog
                // appears on the visible activity.
                if (code == 7004) {
                    LJointOperationService.INSTANCE.runOnVisible(new Function1<Activity, Unit>() {
                        @Override
                        public Unit invoke(Activity activity) {
                            Intrinsics.checkNotNullParameter(activity, "it");
                            LoginOperationService.INSTANCE.scheduleGameState(1, activity);
                            return Unit.INSTANCE;
                        }
                    });
                } else {
                    // Any other error is passed to the listener as GAME_STATE_FAILED.
                    ErrorCallback errorCallback = LoginOperationService.getAccountListener();
                    if (errorCallback != null)
                        errorCallback.onError(ErrorCode.GAME_STATE_FAILED.getCode(), ErrorCode.GAME_STATE_FAILED.getMessage());
                }
            }
        });
    }

    /**
     * Maps a login state code to an action; it is called from retryReconnect, so the 7001 to 7003
     * branch can start another login and the next failure returns here through the retry counter.
     */
    public final void onLoginState(int stateCode, final Activity activity) {
        ErrorCallback errorCallback;
        Intrinsics.checkNotNullParameter(activity, "activity");
        // State 3 is reported as SDK_STATE_NO_SUPPORT without entering the switch.
        if (stateCode != 3) {
            switch (stateCode) {
                case 7005:
                    errorCallback = accountListener;
                    if (errorCallback == null)
                        break;
                    errorCallback.onError(ErrorCode.GAME_STATE_FAILED.getCode(), ErrorCode.GAME_STATE_FAILED.getMessage());
                    break;
                case 7004:
                    scheduleGameState(1, activity);
                    break;
                case 7001:
                case 7002:
                case 7003:
                    // The tip dialog is shown only while showDialog is true.
                    if (showDialog)
                        DialogHelper.INSTANCE.showTipDialog(activity);
                    if (AccountSession.INSTANCE.isAuthorized())
                        loginWhenVisibleDefault(this, false, 1, null);
                    break;
                default:
                    errorCallback = accountListener;
                    if (errorCallback == null)
                        break;
                    errorCallback.onError(ErrorCode.GAME_STATE_FAILED.getCode(), ErrorCode.GAME_STATE_FAILED.getMessage());
                    break;
            }
        } else {
            errorCallback = accountListener;
            if (errorCallback != null)
                errorCallback.onError(ErrorCode.SDK_STATE_NO_SUPPORT.getCode(), ErrorCode.SDK_STATE_NO_SUPPORT.getMessage());
        }
    }

    /**
     * The anonymous callbacks read the listener through this getter when they fire, so they see
     * whichever listener is current at that time, or null after release2.
     */
    public static final ErrorCallback getAccountListener() {
        return accountListener;
    }

    /**
     * Stores the listener that the anti-addiction paths in scheduleGameState notify.
     */
    public void setDispatcherListener(OnDispatcherListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        dispatcherListener = listener;
    }

    /**
     * Asks the server to log out, then clears the local login data whether that request succeeds
     * or fails; the passed listener is not called.
     */
    public void refreshLoginHost(Activity act, final ErrorCallback listener) {
        Intrinsics.checkNotNullParameter(act, "act");
        Intrinsics.checkNotNullParameter(listener, "listener");
        LoginHostUtils.INSTANCE.getLoginHostOut(new LoginHostUtils.ResultListener<LGetLoginHostOutBean>() {
            @Override
            public void onSuccess(LGetLoginHostOutBean t) {
                Intrinsics.checkNotNullParameter(t, "t");
                // On success the local session is wiped through clearLoginData.
                LoginOperationService.INSTANCE.clearLoginData();
            }

            @Override
            public void onError(int code, String message) {
                Intrinsics.checkNotNullParameter(message, "message");
                // A failed logout request still clears the local session.
                LoginOperationService.INSTANCE.clearLoginData();
            }
        });
    }

    /**
     * Read by the anti-addiction callbacks at the moment they fire.
     */
    public static final OnDispatcherListener getDispatcherListener() {
        return dispatcherListener;
    }
}

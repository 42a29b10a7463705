/*
 * Client for the account backend: login, logout, token refresh, real-name authorization, remaining
 * play time, heartbeat and play-time reporting. Each public method does light checks on the
 * calling thread, then queues a private static request method on ThreadPoolManager. Listener-based
 * calls use the IO pool; heartbeat and game-time reports use the fixed pool. Each request method
 * fills a request bean with terminal info and sends it through ApiCallTask, and the listener-based
 * ones relay success or failure to a ResultListener. A heartbeat failing with code 7001 or 7002
 * clears the stored session and may ask the user to confirm leaving the app.
 */
package com.hihonor.gamecenter.lcore.account.login2;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.account.api.UserApi;
import com.hihonor.gamecenter.lcore.account.bean.LCommonDataBean;
import com.hihonor.gamecenter.lcore.account.bean.LCommonDataReq;
import com.hihonor.gamecenter.lcore.account.bean.LGetLoginHostBean;
import com.hihonor.gamecenter.lcore.account.bean.LGetLoginHostOutBean;
import com.hihonor.gamecenter.lcore.account.bean.LGetLoginHostReq;
import com.hihonor.gamecenter.lcore.account.bean.LGetLoginOutReq;
import com.hihonor.gamecenter.lcore.account.bean.LGetRealNameBean;
import com.hihonor.gamecenter.lcore.account.bean.LGetRealNameReq;
import com.hihonor.gamecenter.lcore.account.bean.LGetRemainSeBean;
import com.hihonor.gamecenter.lcore.account.bean.LGetRemainSeReq;
import com.hihonor.gamecenter.lcore.lib.LJointOperationService;
import com.hihonor.gamecenter.lcore.lib.bean.base.LSenderDataProviders;
import com.hihonor.gamecenter.lcore.lib.analytics.EventTracker;
import com.hihonor.gamecenter.lcore.lib.utils.ApiCallTask;
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore;
import com.hihonor.gamecenter.lcore.lib.utils.ThreadPoolManager;

/**
 * 登录SDK相关接口
 */
public final class LoginHostUtils {

    /**
     * Shared instance; stored values such as tokens live in GcPreferenceStore, not in this class.
     */
    public static final LoginHostUtils INSTANCE = new LoginHostUtils();

    private static final String TAG = "LoginHostUtils";

    private LoginHostUtils() {
    }

    /**
     * 获取登录--结果。设置接口
     */
    public interface ResultListener<T> {
        /**
         * onError
         *
         * @param errCode - 异常码
         * @param errMsg - 异常信息
         */
        void onError(int errCode, String errMsg);

        /**
         * onSuccess
         *
         * @param result - {@link T}
         */
        void onSuccess(T result);
    }

    /**
     * Static accessor for TAG, used by the anonymous ApiCallback classes when logging.
     */
    public static final String getTag() {
        return TAG;
    }


    /**
     * 获取unionToken
     *
     * @param appid     - 游戏appId
     * @param oauthCode - 游戏oauthCode
     * @param activity  - 上下文
     * @param listener  - 回调
     */
    public final void getLoginHost(
            String appid,
            String oauthCode,
            Activity activity,
            ResultListener<LGetLoginHostBean> listener) {
        GCLog.Companion.e(TAG, "loginHostSdkInfo start");
        // Returns only when both appid and oauthCode are empty, and then without calling the
        // listener. If just one of them is empty, the request still goes out with that field
        // empty.
        if (TextUtils.isEmpty(appid) && TextUtils.isEmpty(oauthCode)) {
            GCLog.Companion.e(TAG, "Please set the appid and oauthCode!");
            return;
        }
        // The call runs on the IO pool, so getLoginHost returns before any result arrives. The
        // listener is called later from the ApiCallTask callback.
        ThreadPoolManager.INSTANCE.
                executeIo(() -> requestLoginHost(appid, oauthCode, listener));
    }


    /**
     * Every request in this class has the same shape: fill the request bean, pass it through
     * Gson.toJson, send it through ApiCallTask, and forward the result to the listener if there
     * is one.
     */
    private static final void requestLoginHost(
            String appid,
            String oauthCode,
            ResultListener<LGetLoginHostBean> listener) {
        LGetLoginHostReq req = new LGetLoginHostReq();
        req.setAppId(appid);
        req.setOauthCode(oauthCode);
        // The tracking string is the package name held in GcPreferenceStore. The token refresh
        // request sets the same value.
        req.setTrackingStr(GcPreferenceStore.INSTANCE.getPackageName());
        req.setTerminalInfo(LSenderDataProviders.INSTANCE.generateTerminalInfo());
        // A new Gson is created per call. The bean is serialized to a JSON string, which is the
        // argument the UserApi login method takes.
        new ApiCallTask<>(UserApi.holder.getApi().login(new Gson().toJson(req)))
                .execute(
                        new ApiCallTask.ApiCallback<LGetLoginHostBean>() {

                            /**
                             * onSuccess
                             *
                             * @param t - {@link LGetLoginHostBean}
                             */
                            @Override
                            public void onSuccess(final LGetLoginHostBean t) {
                                GCLog.Companion.d(LoginHostUtils.getTag(), "loginHost onSuccess");
                                // The listener is optional; with null, the outcome is only logged.
                                if (listener != null) {
                                    listener.onSuccess(t);
                                }
                            }

                            /**
                             * onFail
                             *
                             * @param errCode - int类型
                             * @param message - 异常文案
                             */
                            @Override
                            public void onFail(final int errCode, String message) {
                                GCLog.Companion.d(LoginHostUtils.getTag(), "loginHost onFail");
                                if (listener != null) {
                                    listener.onError(errCode, message);
                                }
                            }
                        });
    }

    /**
     * 获取unionToken登出
     */
    public final void getLoginHostOut(ResultListener<LGetLoginHostOutBean> listener) {
        // Logout has no input to validate, so it goes straight to the IO pool.
        GCLog.Companion.e(TAG, "loginHostOutInfo start");
        ThreadPoolManager.INSTANCE.
                executeIo(() -> requestLoginOut(listener));
    }


    private static final void requestLoginOut(ResultListener<LGetLoginHostOutBean> listener) {
        // Only terminal info is set on the logout request.
        LGetLoginOutReq req = new LGetLoginOutReq();
        req.setTerminalInfo(LSenderDataProviders.INSTANCE.generateTerminalInfo());
        new ApiCallTask<>(UserApi.holder.getApi().logout(new Gson().toJson(req)))
                .execute(
                        new ApiCallTask.ApiCallback<LGetLoginHostOutBean>() {

                            @Override
                            public void onSuccess(final LGetLoginHostOutBean t) {
                                GCLog.Companion.d(LoginHostUtils.getTag(), "loginHost onSuccess");
                                if (listener != null) {
                                    listener.onSuccess(t);
                                }
                            }


                            @Override
                            public void onFail(final int errCode, String message) {
                                GCLog.Companion.d(LoginHostUtils.getTag(), "loginHost onFail");
                                if (listener != null) {
                                    listener.onError(errCode, message);
                                }
                            }
                        });
    }


    /**
     * 刷新UnionToken
     */
    public final void refreshUnionToken(
            Activity activity,
            ResultListener<LGetLoginHostBean> listener) {
        // The activity parameter plays no part; only the listener is passed on.
        GCLog.Companion.e(TAG, "unionTokenRefresh start");
        ThreadPoolManager.INSTANCE.
                executeIo(() -> requestUnionTokenRefresh(listener));
    }


    private static final void requestUnionTokenRefresh(ResultListener<LGetLoginHostBean> listener) {
        // Refresh reuses the logout request bean type but also sets the tracking string. Its
        // response is parsed as LGetLoginHostBean, the same type login returns.
        LGetLoginOutReq req = new LGetLoginOutReq();
        req.setTrackingStr(GcPreferenceStore.INSTANCE.getPackageName());
        req.setTerminalInfo(LSenderDataProviders.INSTANCE.generateTerminalInfo());
        new ApiCallTask<>(UserApi.holder.getApi().refreshToken(new Gson().toJson(req)))
                .execute(
                        new ApiCallTask.ApiCallback<LGetLoginHostBean>() {

                            /**
                             * onSuccess
                             *
                             * @param t - {@link LGetLoginHostBean}
                             */
                            @Override
                            public void onSuccess(final LGetLoginHostBean t) {
                                GCLog.Companion.d(LoginHostUtils.getTag(), "loginHost onSuccess");
                                if (listener != null) {
                                    listener.onSuccess(t);
                                }
                            }

                            /**
                             * onFail
                             *
                             * @param errCode - int类型
                             * @param message - 异常文案
                             */
                            @Override
                            public void onFail(final int errCode, String message) {
                                GCLog.Companion.d(LoginHostUtils.getTag(), "loginHost onFail");
                                if (listener != null) {
                                    listener.onError(errCode, message);
                                }
                            }
                        });
    }

    /**
     * 游戏实名
     */
    public final void authorizeRealName(
            String idNumber,
            String realName,
            ResultListener<LGetRealNameBean> listener) {
        // Like the login guard, this trips only when both fields are empty. It then reports -1
        // with an empty message at once on the caller's thread and returns. This path calls the
        // listener without a null check, so a listener is required here, unlike the asynchronous
        // paths.
        if (TextUtils.isEmpty(idNumber) && TextUtils.isEmpty(realName)) {
            GCLog.Companion.e(TAG, "Please set the idNumber and realName!");
            listener.onError(-1, "");
            return;
        }
        ThreadPoolManager.INSTANCE.
                executeIo(() -> requestRealName(idNumber, realName, listener));
    }

    /**
     * idNumber and realName are sent exactly as given. No format check is made beyond the
     * emptiness guard in authorizeRealName.
     */
    private static final void requestRealName(
            String idNumber,
            String realName,
            ResultListener<LGetRealNameBean> listener) {
        LGetRealNameReq req = new LGetRealNameReq();
        req.setIdNumber(idNumber);
        req.setRealName(realName);
        req.setTerminalInfo(LSenderDataProviders.INSTANCE.generateTerminalInfo());
        new ApiCallTask<>(UserApi.holder.getApi().authorizeRealName(new Gson().toJson(req)))
                .execute(
                        new ApiCallTask.ApiCallback<LGetRealNameBean>() {
                            /**
                             * onSuccess
                             *
                             * @param t - {@link LGetRealNameBean}
                             */
                            @Override
                            public void onSuccess(final LGetRealNameBean t) {
                                GCLog.Companion.d(LoginHostUtils.getTag(), "realNameAu onSuccess");
                                if (listener != null) {
                                    listener.onSuccess(t);
                                }
                            }

                            /**
                             * onFail
                             *
                             * @param errCode - int类型
                             * @param message - 异常文案
                             */
                            @Override
                            public void onFail(final int errCode, String message) {
                                GCLog.Companion.d(LoginHostUtils.getTag(), "realNameAu onFail");
                                if (listener != null) {
                                    listener.onError(errCode, message);
                                }
                            }
                        });
    }


    /**
     * 获取剩余游玩时间
     */
    public final void getPlayRemainSeconds(
            ResultListener<LGetRemainSeBean> listener) {
        // No input checks are made; the request is queued on the IO pool.
        ThreadPoolManager.INSTANCE.
                executeIo(() -> requestRemainSeconds(listener));
    }

    private static final void requestRemainSeconds(
            ResultListener<LGetRemainSeBean> listener) {
        LGetRemainSeReq req = new LGetRemainSeReq();
        req.setTerminalInfo(LSenderDataProviders.INSTANCE.generateTerminalInfo());
        new ApiCallTask<>(UserApi.holder.getApi().getPlayRemainSeconds(new Gson().toJson(req)))
                .execute(
                        new ApiCallTask.ApiCallback<LGetRemainSeBean>() {

                            @Override
                            public void onSuccess(final LGetRemainSeBean t) {
                                GCLog.Companion.d(LoginHostUtils.getTag(), "playRemainSe onSuccess");
                                if (listener != null) {
                                    listener.onSuccess(t);
                                }
                            }


                            @Override
                            public void onFail(final int errCode, String message) {
                                GCLog.Companion.d(LoginHostUtils.getTag(), "playRemainSe onFail");
                                if (listener != null) {
                                    listener.onError(errCode, message);
                                }

                            }
                        });
    }


    /**
     * 上报健康游戏状态（心跳）
     */
    public final void uploadHeartbeat() {
        // Play time is recorded on the caller's thread before the upload is queued, so the local
        // record is made whatever the network outcome.
        PlayTimeManager.instance.recordPlayTimeNow();
        // Heartbeats use executeFixed rather than executeIo, the same pool reportGameTime uses.
        ThreadPoolManager.INSTANCE.
                executeFixed(LoginHostUtils::requestHeartbeatUpload);
    }

    /**
     * The heartbeat has no listener. A successful response is only logged and changes no stored
     * state.
     */
    private static final void requestHeartbeatUpload() {
        LCommonDataReq req = new LCommonDataReq();
        req.setTerminalInfo(LSenderDataProviders.INSTANCE.generateTerminalInfo());
        new ApiCallTask<>(UserApi.holder.getApi().sendHeartbeat(new Gson().toJson(req)))
                .execute(
                        new ApiCallTask.ApiCallback<LCommonDataBean>() {

                            @Override
                            public void onSuccess(final LCommonDataBean t) {
                                GCLog.Companion.d(LoginHostUtils.getTag(), "heartBeatUpLoadCase onSuccess");
                            }


                            @Override
                            public void onFail(final int errCode, String message) {
                                GCLog.Companion.d(LoginHostUtils.getTag(), "heartBeatUpLoadCase onFail");
                                // Only these two codes reset the session. Both stored identifiers
                                // are blanked and the heartbeat is stopped. Any other failure is
                                // only logged, and heartbeats continue.
                                if (errCode == 7002 || errCode == 7001) {
                                    GcPreferenceStore.INSTANCE.setUnionToken("");
                                    GcPreferenceStore.INSTANCE.setOpenId("");
                                    PlayTimeManager.instance.stopHeartbeat();
                                    // The flag is checked and then cleared, so repeated 7001 or
                                    // 7002 failures show the dialog once. It shows again only
                                    // after the flag is set true once more.
                                    if (GcPreferenceStore.INSTANCE.isPrivacyAgreedFlag()) {
                                        GcPreferenceStore.INSTANCE.setPrivacyAgreedFlag(false);
                                        LoginHostUtils.INSTANCE.showConfirmWhenVisible();
                                    }
                                }
                            }
                        });
    }

    /**
     * 可见后弹二压框
     */
    private void showConfirmWhenVisible() {
        // The dialog needs an Activity, so LoginHostConfirmAction is handed to runOnVisible
        // instead of being invoked directly.
        LJointOperationService.INSTANCE.runOnVisible(LoginHostConfirmAction.INSTANCE);
    }


    /**
     * 上报游戏时长
     */
    public final void reportGameTime() {
        // Returns at once; all work, including the local total update, happens on the fixed pool.
        ThreadPoolManager.INSTANCE.
                executeFixed(LoginHostUtils::requestGameTimeUpload);
    }

    private static final void requestGameTimeUpload() {
        // Adds the seconds just played to the stored total. For example, a stored 120 plus 30
        // played stores 150. The read and the write are separate calls, not one atomic step.
        GcPreferenceStore.INSTANCE.setLastSyncTime(GcPreferenceStore.INSTANCE.getLastSyncTime() + PlayTimeManager.instance.getPlayedSeconds());
        // The event carries the new running total as a decimal string, read back after it was
        // stored. In the example above that is "150".
        EventTracker.instance.reportSessionEvent("1",
                String.valueOf(GcPreferenceStore.INSTANCE.getLastSyncTime()),
                "1");
        GCLog.Companion.i("getGameTimeSection---" + GcPreferenceStore.INSTANCE.getLastSyncTime());
        LCommonDataReq req = new LCommonDataReq();
        req.setTerminalInfo(LSenderDataProviders.INSTANCE.generateTerminalInfo());
        // The upload is sent after the local total has already changed, so a failed upload leaves
        // the new sum stored. Both callbacks only log.
        new ApiCallTask<>(UserApi.holder.getApi().reportInvalid(new Gson().toJson(req)))
                .execute(
                        new ApiCallTask.ApiCallback<LCommonDataBean>() {

                            @Override
                            public void onSuccess(final LCommonDataBean t) {
                                GCLog.Companion.d(LoginHostUtils.getTag(), "inValidCase onSuccess");
                            }


                            @Override
                            public void onFail(final int errCode, String message) {
                                GCLog.Companion.d(LoginHostUtils.getTag(), "inValidCase onFail");
                            }
                        });
    }

}

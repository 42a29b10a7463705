package com.hihonor.gamecenter.gcjointsdk;

import android.app.Activity;
import android.os.Bundle;

import com.hihonor.gamecenter.gcjointsdk.listener.OnDispatcherListener;
import com.hihonor.gamecenter.gcjointsdk.model.UserGameInfoParam;
import com.hihonor.gamecenter.gcjointsdk.sdk.callback.ExitCallback;

/**
 * What GCJointSdkManager hands the game's calls to: the plugin's dispatcher or the local one.
 * Implementations have a public constructor taking the Application.
 */
public interface IGCJointDispatcher {
    void setEventListener(OnDispatcherListener listener);

    /**
     * Starts initialisation with the Bundle GCJointSdkManager.initSdk builds (enableLog,
     * dialogStyle, appId, cpCloudUrl, scan_box_token, isDialogOn, sdkVersionCode).
     */
    void startInit(Bundle params, APICallback callback);

    void initSuccess();

    void initFailure();

    /**
     * True when a cancelled init step asked for initialisation to be run again.
     */
    boolean isAutoConnect();

    boolean isLoginState();

    void reportUserGameInfoData(UserGameInfoParam param, APICallback callback);

    void onExit(Activity activity, ExitCallback callback);

    void quickPayVipHint(String grantCode, Boolean needQuickPay);

    void showNotPayToast();

    void onGameResume();

    void onGamePause();

    void onGameStop();

    void onGameDestroy();

    void onActivityCreated(Activity activity, Bundle savedInstanceState);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivityDestroyed(Activity activity);
}

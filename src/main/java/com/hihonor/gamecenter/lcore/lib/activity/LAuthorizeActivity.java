/*
 * Runs an account authorization flow behind an activity whose window is shrunk to one pixel, and
 * hands the outcome to a single static ResultCallback. Launcher.start stores the callback and then
 * starts this activity with the app id. onCreate shrinks the window and, when an app id is
 * present, builds request parameters from it and launches the authorization intent with request
 * code 1001. onActivityResult reports onSuccess with the open id and authorization code, or
 * reports onError, and then finishes. Because the callback is static, a second start replaces any
 * callback that is still pending.
 */
package com.hihonor.gamecenter.lcore.lib.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.hihonor.cloudservice.s847gmc.s49gmc.shngc.s_c_gcgchn;
import com.hihonor.cloudservice.sgc2.s_c_67hnr;
import com.hihonor.gamecenter.lcore.lib.authorize.ResultCallback;

/**
 * 说明: 以1x1窗口承载账号授权流程的中转页面
 */
public final class LAuthorizeActivity extends Activity {

    /**
     * Static so that Launcher.start can set it before any instance exists; every instance reads
     * the same reference.
     */
    private static ResultCallback listener;

    public static void setListener(ResultCallback listener) {
        LAuthorizeActivity.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is shrunk first, so this relay page covers at most one pixel at the top-left
        // corner while the authorization screen is shown.
        shrinkWindow();
        String appId = getIntent().getStringExtra("app_id");
        // Without an app id nothing is launched, so no callback fires from this path.
        if (appId != null) {
            s_c_gcgchn authRequestParams = new com.hihonor.cloudservice.s847gmc.s49gmc.shngc.s_c_620hnr(s_c_gcgchn.a)
                    .a(appId)
                    .b("56000100")
                    .c();

            // Request code 1001 is matched in onActivityResult below; the caller's own request
            // code in Launcher is a separate use of the same number.
            startActivityForResult(
                    com.hihonor.cloudservice.s847gmc.s49gmc.s_c_620hnr.a(this, authRequestParams).c(), 1001);
        }
    }

    private void shrinkWindow() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.LEFT | Gravity.TOP);
        }
        // Attributes are read only from a non-null window, and the edits take effect only through
        // the setAttributes call below.
        WindowManager.LayoutParams params = window == null ? null : window.getAttributes();
        if (params != null) {
            params.x = 0;
            params.y = 0;
            params.height = 1; // 将窗口高度缩小为1，可根据需要进行调整
            params.width = 1; // 将窗口宽度缩小为1，可根据需要进行调整
        }
        if (window != null) {
            window.setAttributes(params);
        }
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 1001 are parsed; any other request code falls through to
        // the generic error report below.
        if (requestCode == 1001) {
            try {
                s_c_67hnr<com.hihonor.cloudservice.s847gmc.s49gmc.sgcgc2.s_c_620hnr> authResult =
                        com.hihonor.cloudservice.s847gmc.s49gmc.s_c_620hnr.a(resultCode, data);
                // On this branch the open id and authorization code are forwarded. Otherwise, an
                // ApiException supplies its own error code; any other failure reports the raw
                // resultCode with a fixed message.
                if (authResult.a()) {
                    com.hihonor.cloudservice.s847gmc.s49gmc.sgcgc2.s_c_620hnr signInAccountInfo = authResult.c();
                    if (listener != null) {
                        listener.onSuccess(signInAccountInfo.getOpenId(), signInAccountInfo.getAuthorizationCode());
                    }
                } else {
                    Exception e = authResult.d();
                    if (e instanceof com.hihonor.cloudservice.common.ApiException) {
                        if (listener != null) {
                            listener.onError(((com.hihonor.cloudservice.common.ApiException) e).a(), e.getMessage());
                        }
                    } else if (listener != null) {
                        listener.onError(resultCode, "Authorize onFail");
                    }
                }
                // Finishing and returning here stops the generic error below from also firing
                // after a result has been reported.
                finish();
                return;
            } catch (Exception ignore) {
                // 解析失败时按授权失败处理
            }
        }
        // Reached for other request codes, or when parsing threw. For example, a parse exception
        // with resultCode 0 yields onError(0, "Authorize onFail").
        if (listener != null) {
            listener.onError(resultCode, "Authorize onFail");
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing drops the reference to the caller's callback, so each new flow needs a fresh
        // Launcher.start.
        if (listener != null) {
            listener = null;
        }
    }

    public static final Launcher launcher = new Launcher();

    public static final class Launcher {

        private Launcher() {
        }

        /**
         * The callback is stored before the activity starts, so it is in place by the time
         * onActivityResult runs. The caller's activity later receives request code 1001 when this
         * page finishes.
         */
        public void start(Activity activity, String appId, ResultCallback listener) {
            LAuthorizeActivity.setListener(listener);
            Intent intent = new Intent(activity, LAuthorizeActivity.class);
            intent.putExtra("app_id", appId);
            activity.startActivityForResult(intent, 1001);
        }
    }
}

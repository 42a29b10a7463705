/*
 * Opens the account app's main settings screen for a signed-in session and reports back through a
 * ResultListener held in a static field. Companion.start stores the caller activity and listener
 * statically, then launches this activity with request code 1000. onCreate checks AccountSession:
 * if not authorized it shows a toast and finishes. Otherwise it resolves the settings activity
 * inside accountPackage and launches it with request code 1001, or reports NotExist_Account_Center
 * when none is found. When settings returns, the listener gets onFinish, and onDestroy clears it.
 */
package com.hihonor.gamecenter.lcore.account.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.hihonor.gamecenter.gcjointsdk.cons.ErrorCode;
import com.hihonor.gamecenter.lcore.account.listener.ResultListener;
import com.hihonor.gamecenter.lcore.account.login2.AccountSession;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LAccountLoginOutActivity extends Activity {
    public static final Companion companion = new Companion(null);
    /**
     * Static, so every instance shares it and each start call overwrites it; onDestroy clears
     * listener but not this field.
     */
    private static Activity activity;
    private static ResultListener listener;
    /**
     * Used both to pick the matching resolved activity and to build the explicit ComponentName, so
     * both must name the same package.
     */
    private final String accountPackage = "com.hihonor.id";

    private final String tag = "AccountLoginOutActivity";

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(Activity activity, String appId, ResultListener resultListener) {
            // The statics are set before startActivityForResult so the new instance's onCreate and
            // onActivityResult can see the listener.
            LAccountLoginOutActivity.setActivity(activity);
            LAccountLoginOutActivity.setListener(resultListener);
            Intent intent = new Intent(activity, LAccountLoginOutActivity.class);
            intent.putExtra("app_id", appId);
            activity.startActivityForResult(intent, 1000);
        }
    }

    public static final void setActivity(Activity activity) {
        LAccountLoginOutActivity.activity = activity;
    }

    public static final void setListener(ResultListener resultListener) {
        listener = resultListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An unauthorized session finishes without calling the listener at all.
        if (AccountSession.INSTANCE.isAuthorized()) {
            try {
                Intent intent = new Intent();
                intent.setAction("com.hihonor.id.ACTION_MAIN_SETTINGS");
                String className = getAccountActivityName(intent);
                // An empty name means the account package has no activity for the action, which is
                // reported with an empty message.
                if (className.length() > 0) {
                    Intent siteIntent = new Intent(intent);
                    // Copying keeps the action while the explicit component pins the launch to the
                    // account package even if other apps declare the same action.
                    siteIntent.setComponent(new ComponentName(this.accountPackage, className));
                    startActivityForResult(siteIntent, 1001);
                } else {
                    ResultListener resultListener = listener;
                    if (resultListener != null) {
                        resultListener.onFailure2(ErrorCode.NotExist_Account_Center.getCode(), "");
                    }
                    finish();
                }
            } catch (Exception e) {
                // Only the exception's class name is logged, and the listener is not notified.
                Log.e(this.tag, "exception getClassName: " + e.getClass().getSimpleName());
                finish();
            }
        } else {
            Toast.makeText(this, "账号已退出登陆", 0).show();
            finish();
        }
    }

    // Finds the activity of the account app that handles the given intent, or "" if there is none.
    private final String getAccountActivityName(Intent intent) {
        List<ResolveInfo> resolveInfos = null;
        if (intent != null) {
            resolveInfos = getPackageManager().queryIntentActivities(intent, 0);
        }
        // The first entry in query order whose package matches wins; with [other app, account app]
        // the second entry's activity name is returned. Entries without activityInfo or
        // applicationInfo compare as "" and are skipped.
        if (resolveInfos != null && (!resolveInfos.isEmpty())) {
            int size = resolveInfos.size();
            int index = 0;
            while (index < size) {
                int nextIndex = index + 1;
                ResolveInfo resolveInfo = resolveInfos.get(index);
                String packageName = "";
                if (!(resolveInfo.activityInfo == null || resolveInfo.activityInfo.applicationInfo == null)) {
                    packageName = resolveInfo.activityInfo.applicationInfo.packageName;
                }
                if (this.accountPackage.equals(packageName)) {
                    String name = resolveInfo.activityInfo.name;
                    return name;
                }
                index = nextIndex;
            }
        }
        return "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any request or result code, cancellation included, and passes no result data
        // on.
        ResultListener resultListener = listener;
        if (resultListener != null) {
            resultListener.onFinish();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            listener = null;
        }
    }
}

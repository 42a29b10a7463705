/*
 * Activity that forwards its lifecycle to the PluginProxyActivity base, which getPluginName tells
 * which plugin image to use. Once the base creation has run, it switches the window to fullscreen.
 */
package com.hihonor.gamecenter.gcjointsdk.framework.activity;

import android.content.Intent;
import android.os.Bundle;

import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class GCActivity extends PluginProxyActivity {

    private static final String TAG = "GCActivity";

    public static final GCActivityCompanion Companion = new GCActivityCompanion(null);

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The two debug lines bracket the base onCreate, so a missing "post" entry in the log
        // points to a failure inside the plugin-side creation; the fullscreen flag is set only
        // after that, once the base has set the activity up.
        GCLog.Companion.d(TAG, "onCreate:pre");
        super.onCreate(savedInstanceState);
        GCLog.Companion.d(TAG, "onCreate:post");
        // FLAG_FULLSCREEN
        getWindow().setFlags(1024, 1024);
    }

    @Override
    protected String getPluginName() {
        // GCBackActivity, GCService and GCProvider return this same image name, so all of these
        // proxies load one plugin.
        return "hihonor_gcjointsdk.img";
    }

    /**
     * Holds no state; the constructor that takes a DefaultConstructorMarker only delegates to the
     * private one, which is how the static Companion field is built.
     */
    public static final class GCActivityCompanion {
        private GCActivityCompanion() {
        }

        public GCActivityCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

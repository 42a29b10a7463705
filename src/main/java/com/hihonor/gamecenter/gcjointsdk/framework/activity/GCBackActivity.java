/*
 * Fullscreen proxy activity for the same plugin image as GCActivity. After the base creation it
 * adds the fullscreen window flag, then hides the system bars through the decor view's system UI
 * flags, choosing the flag set by platform level.
 */
package com.hihonor.gamecenter.gcjointsdk.framework.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class GCBackActivity extends PluginProxyActivity {

    public static final GCBackActivityCompanion companion = new GCBackActivityCompanion(null);

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        GCLog.Companion.d("ProxyActivity", "onCreate:pre");
        super.onCreate(savedInstanceState);
        GCLog.Companion.d("ProxyActivity", "onCreate:post");
        // FLAG_FULLSCREEN
        getWindow().setFlags(1024, 1024);
        // Runs after super.onCreate and setFlags, so the decor view is in place and the system UI
        // flags are added on top of the window flag.
        applyImmersiveFlags(getWindow().getDecorView());
    }

    /**
     * On API 21 and higher, the sticky immersive set with hidden navigation is applied; below
     * that, only the fullscreen bit. A null view is skipped, and any exception is swallowed, so a
     * failure here never aborts onCreate.
     */
    private final void applyImmersiveFlags(View view) {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                if (view != null) {
                    // immersive sticky, fullscreen, hide navigation
                    view.setSystemUiVisibility(4102);
                }
            } else if (view != null) {
                // fullscreen only
                view.setSystemUiVisibility(4);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected String getPluginName() {
        return "hihonor_gcjointsdk.img";
    }

    public static final class GCBackActivityCompanion {
        private GCBackActivityCompanion() {
        }

        public GCBackActivityCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

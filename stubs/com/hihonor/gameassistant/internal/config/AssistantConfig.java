/*
 * Stand-in for the Game Assistant SDK's configuration (outside code). The assistant counts as ready
 * once initialised on a device where the Game Assistant app is installed; it holds no agreement of
 * the player, so the agreement state is "not agreed" (0).
 */
package com.hihonor.gameassistant.internal.config;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AssistantConfig {
    private static final String ASSISTANT_PACKAGE = "com.hihonor.gameassistant";

    private String appId;
    private int agreeState;

    public void init(Context context, String appId) {
        this.appId = appId;
    }

    public boolean isReady(Context context) {
        if (appId == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(ASSISTANT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public int getAgreeState() {
        return agreeState;
    }

    public boolean isAgreed() {
        return agreeState != 0;
    }
}

/*
 * Watches package-added broadcasts. When the data URI contains the package identifier checked
 * here, it reports a finished download to EventTracker and then calls onHostDestroy.
 */
package com.hihonor.gamecenter.lcore.lib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.lib.LJointOperationService;
import com.hihonor.gamecenter.lcore.lib.analytics.EventTracker;

import kotlin.jvm.internal.Intrinsics;

public final class ApkInstallReceiver extends BroadcastReceiver {
    private final String tag = "ApkInstallReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        GCLog.Companion.d(tag, Intrinsics.stringPlus("onReceive() action: ", action));
        // A null intent gives a null action, which fails areEqual, so getData is never reached. A
        // null URI becomes the text "null", which does not match.
        if (Intrinsics.areEqual(action, "android.intent.action.PACKAGE_ADDED") && String.valueOf(intent.getData()).contains("com.hihonor.id")) {
            EventTracker.instance.reportDownloadDone();
            LJointOperationService.INSTANCE.onHostDestroy();
        }
    }
}

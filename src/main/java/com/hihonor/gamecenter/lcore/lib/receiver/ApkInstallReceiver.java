package com.hihonor.gamecenter.lcore.lib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.lib.LJointOperationService;
import com.hihonor.gamecenter.lcore.lib.analytics.EventTracker;

import kotlin.s847gmc.shngc.s_c_0hn;
import kotlin.shnhn9.s_c_00gc9;

public final class ApkInstallReceiver extends BroadcastReceiver {
    private final String tag = "ApkInstallReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        GCLog.Companion.d(tag, s_c_0hn.a("onReceive() action: ", (Object) action));
        if (s_c_0hn.a((Object) action, (Object) "android.intent.action.PACKAGE_ADDED") && s_c_00gc9.c((CharSequence) String.valueOf(intent.getData()), (CharSequence) "com.hihonor.id", false, 2, null)) {
            EventTracker.Companion.reportDownloadDone();
            LJointOperationService.Companion.onHostDestroy();
        }
    }
}

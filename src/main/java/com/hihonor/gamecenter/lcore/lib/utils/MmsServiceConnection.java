/*
 * Makes a one-shot service connection. Once bound, it asks the service for channel info and stores
 * the answer in GcPreferenceStore as the package name. It then releases ConnectionHelper and
 * unbinds itself, whether or not the query succeeded. Disconnection is only logged.
 */
package com.hihonor.gamecenter.lcore.lib.utils;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.hihonor.cloudservice.common.mms.aidl.IMmsChannelService;
import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public class MmsServiceConnection implements ServiceConnection {
    /**
     * An empty holder object with no state or methods.
     */
    public static final MmsServiceConnectionCompanion companion = new MmsServiceConnectionCompanion(null);

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Intrinsics.checkNotNullParameter(componentName, "name");
        Intrinsics.checkNotNullParameter(iBinder, "iBinder");
        GCLog.Companion.i("LReporter", "mms service connected");
        try {
            IMmsChannelService service = IMmsChannelService.Stub.asInterface(iBinder);
            Intrinsics.checkNotNullExpressionValue(service, "asInterface(iBinder)");
            // A remote exception, or a null result failing the next check, lands in the catch and
            // is only logged, so no package name is stored.
            String channelInfo = service.getChannelInfo(0);
            Intrinsics.checkNotNullExpressionValue(channelInfo, "service.getChannelInfo(0)");
            GcPreferenceStore.INSTANCE.setPackageName(channelInfo);
            GCLog.Companion.i("LReporter", "mms get result");
        } catch (Exception e) {
            GCLog.Companion.i("LReporter", Intrinsics.stringPlus("getChannelInfo Exception:", e.getMessage()));
        } finally {
            // The finally block runs on success and on failure, so each bind yields at most one
            // query and then the connection is dropped.
            ConnectionHelper.INSTANCE.release();
            AppTraces.INSTANCE.getApplication().unbindService(this);
            GCLog.Companion.i("LReporter", "unbind mms service");
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        Intrinsics.checkNotNullParameter(componentName, "name");
        GCLog.Companion.i("LReporter", "mms service disconnected");
    }

    public static final class MmsServiceConnectionCompanion {
        private MmsServiceConnectionCompanion() {
        }

        public MmsServiceConnectionCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

/*
 * Binds to the oaid service for a single exchange: on connection it registers a receiver callback
 * and then drops the binding. The receiver encrypts the value the service sends back and stores it
 * in the preference store.
 */
package com.hihonor.gamecenter.lcore.lib.oaid;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.lib.utils.AesGcmCipher;
import com.hihonor.gamecenter.lcore.lib.utils.ConnectionHelper;
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore;

public class OaidServiceConnection implements ServiceConnection {
    public static String TAG = "LReporter";

    @Override // android.content.ServiceConnection
    public void onServiceDisconnected(ComponentName componentName) {
        GCLog.i(TAG, "oa service disconnected");
    }

    @Override // android.content.ServiceConnection
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        GCLog.i(TAG, "oa service connected");
        try {
            // If iBinder is null, asInterface returns null and this call throws. The catch logs
            // only the message, so nothing is stored on this path.
            IOaidService.OaidServiceStub.asInterface(iBinder).registerCallback(new OaidCallbackReceiver());
        } catch (Exception e) {
            GCLog.i(TAG, "oa service connected error:" + e.getMessage());
        } finally {
            // This runs whether or not registration succeeded: the helper is released and this
            // connection unbinds itself, so the binding does not outlast this call.
            ConnectionHelper.INSTANCE.release();
            AppTraces.application.unbindService(this);
            GCLog.i(TAG, "unbind oa service");
        }
    }

    private class OaidCallbackReceiver extends IOaidCallBack.OaidCallbackStub {
        private OaidCallbackReceiver() {
        }

        @Override // com.hihonor.gamecenter.lcore.lib.oaid.IOaidCallBack
        public void onResult(int retCode, Bundle bundle) throws RemoteException {
            GCLog.i(OaidServiceConnection.TAG, "retCode=" + retCode + " retInfo=" + bundle);
            // A nonzero retCode or a null bundle stores an empty string in place of an encrypted
            // value.
            if (retCode != 0 || bundle == null) {
                GcPreferenceStore.INSTANCE.setOaid("");
                return;
            }
            GcPreferenceStore.INSTANCE.setOaid(AesGcmCipher.INSTANCE.encrypt(bundle.getString("oa_id_flag")));
        }

        @Override // com.hihonor.gamecenter.lcore.lib.oaid.IOaidCallBack
        public void onValues(int intValue, long longValue, boolean boolValue, float floatValue, double doubleValue, String stringValue) throws RemoteException {
        }
    }
}

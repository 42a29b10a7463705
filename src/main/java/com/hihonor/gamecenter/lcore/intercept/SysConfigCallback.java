/*
 * Handles the system config response requested by ProtocolIntercept. The value of each returned
 * entry is parsed as a JSON object, and any non-empty canJumpBrowser field is saved via
 * setClientVersion in GcPreferenceStore. With several such entries, the last one wins. Any
 * exception stops the loop and is only logged, and request failures are ignored, so neither
 * outcome reaches the caller.
 */
package com.hihonor.gamecenter.lcore.intercept;

import android.text.TextUtils;

import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.lib.bean.LSysConfigResps;
import com.hihonor.gamecenter.lcore.lib.bean.LUnionPluginSysConfigs;
import com.hihonor.gamecenter.lcore.lib.utils.ApiCallTask;
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class SysConfigCallback implements ApiCallTask.ApiCallback<LSysConfigResps> {
    SysConfigCallback() {
    }

    @Override // com.hihonor.gamecenter.lcore.lib.utils.ApiCallTask.ApiCallback
    public void onSuccess(LSysConfigResps t) {
        try {
            Collection data = t.getData();
            // A null or empty data list leaves the stored value unchanged.
            if (!(data == null || data.isEmpty())) {
                List data2 = t.getData();
                if (!(data2 != null && data2.size() == 0)) {
                    List data3 = t.getData();
                    Intrinsics.checkNotNull(data3);
                    int data_size = data3.size();
                    // The entries are walked by index. If one entry throws, the values saved from
                    // the entries before it stay stored, and the entries after it are skipped.
                    for (int i = 0; i < data_size; i++) {
                        List data4 = t.getData();
                        Intrinsics.checkNotNull(data4);
                        String value = ((LUnionPluginSysConfigs) data4.get(i)).getValue();
                        // optString returns an empty string when the key is absent, and the check
                        // below skips that case. A value that is not a JSON object throws here and
                        // lands in the catch.
                        String canJumpBrowser = new JSONObject(value).optString("canJumpBrowser");
                        if (!TextUtils.isEmpty(canJumpBrowser)) {
                            GcPreferenceStore.INSTANCE.setClientVersion(String.valueOf(canJumpBrowser));
                        }
                    }
                }
            }
        } catch (Exception e) {
            GCLog.Companion.i("sdkInit", "getConfigParm fail");
        }
    }

    @Override // com.hihonor.gamecenter.lcore.lib.utils.ApiCallTask.ApiCallback
    public void onFailure(int code, String message) {
        // Failures are ignored.
    }
}

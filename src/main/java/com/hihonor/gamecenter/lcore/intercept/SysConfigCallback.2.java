package com.hihonor.gamecenter.lcore.intercept;

import android.text.TextUtils;

import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.lib.bean.LSysConfigResps;
import com.hihonor.gamecenter.lcore.lib.bean.LUnionPluginSysConfigs;
import com.hihonor.gamecenter.lcore.lib.utils.ApiCallTask;
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore;

import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

/**
 * Stores the canJumpBrowser value from each returned config entry. A failed request leaves the
 * stored value as it was.
 */
public final class SysConfigCallback implements ApiCallTask.ApiCallback<LSysConfigResps> {

    SysConfigCallback() {
    }

    @Override
    public void onSuccess(LSysConfigResps t) {
        try {
            Collection<LUnionPluginSysConfigs> data = t.getData();
            // A null or empty data list leaves the store untouched.
            if (data == null || data.isEmpty()) {
                return;
            }
            List<LUnionPluginSysConfigs> data2 = t.getData();
            if (data2 != null && data2.size() == 0) {
                return;
            }
            List<LUnionPluginSysConfigs> data3 = t.getData();
            int size = data3.size();
            for (int i = 0; i < size; i++) {
                List<LUnionPluginSysConfigs> data4 = t.getData();
                String value = data4.get(i).getValue();
                // Each value must be a JSON object string. A null or malformed value throws and
                // ends the loop, so later entries are skipped.
                JSONObject jSONObject = new JSONObject(value);
                String b2 = jSONObject.optString("canJumpBrowser");
                // optString returns "" for a missing key, so entries without canJumpBrowser change
                // nothing. If several entries carry it, the last one wins.
                if (!TextUtils.isEmpty(b2)) {
                    GcPreferenceStore.INSTANCE.setClientVersion(String.valueOf(b2));
                }
            }
        } catch (Exception e) {
            // Any exception, including from a null response, is only logged.
            GCLog.Companion.i("sdkInit", "getConfigParm fail");
        }
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        // Failures are ignored.
    }
}

package com.hihonor.gamecenter.lcore.lib.api;

import android.text.TextUtils;

import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.lib.api.token.RefreshTokenApi;
import com.hihonor.gamecenter.lcore.lib.api.token.RequestHelper;
import com.hihonor.gamecenter.lcore.lib.bean.LRefreshTokenResp;
import com.hihonor.gamecenter.lcore.lib.bean.base.LBaseReqs;
import com.hihonor.gamecenter.lcore.lib.bean.base.LSenderDataProviders;
import com.hihonor.gamecenter.lcore.lib.bean.base.LTerminalInfos;
import com.hihonor.gamecenter.lcore.lib.utils.AppFlags;
import com.hihonor.gamecenter.lcore.lib.utils.AesGcmCipher;
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore;
import com.google.gson.Gson;

import java.io.IOException;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * RefreshTokenHandler
 */
public final class RefreshTokenHandler {

    private final String TAG = "RefreshTokenHandler";

    /**
     * Synchronized so that refreshes through one handler instance run one after another. Each
     * caller still sends its own request. Returns "" when the request fails or has no body.
     */
    private synchronized String requestNewToken() throws IOException {
        GCLog.Companion.e(TAG, "account token is expired,try to get new token");
        final RequestHelper builder = new RequestHelper();
        RefreshTokenApi request = builder.getRefreshTokenApi();
        LBaseReqs params = new LBaseReqs();
        // The request carries the terminal info, and in it the expired token.
        params.setTerminalInfo(LSenderDataProviders.INSTANCE.generateTerminalInfo());
        Response<LRefreshTokenResp> response = request.refreshToken(builder.toJson(params)).execute();
        if (!response.isSuccessful()) {
            GCLog.Companion.e(TAG, "get new token failed, request is not successful");
            return "";
        }

        LRefreshTokenResp httpRsp = response.body();
        if (httpRsp == null) {
            GCLog.Companion.e(TAG, "get new token failed, httpRsp is null");
            return "";
        }

        GCLog.Companion.e(TAG, " httpRsp.errorCode：" + httpRsp.getErrorCode());
        // The token can be null or empty here. The caller treats both as failure through
        // TextUtils.isEmpty.
        return httpRsp.getAccessToken();
    }

    /**
     * refreshRequestBody
     *
     * @param json 请求jsonObject
     * @return String
     * @throws IOException IOException
     */
    public String refreshRequestBody(JSONObject json) throws IOException {
        String newToken = requestNewToken();
        if (TextUtils.isEmpty(newToken)) {
            GCLog.Companion.e(TAG, "new token is null");
            return "";
        }
        GCLog.Companion.e(TAG, "get new token success!");
        // The new token is saved before the body is rewritten. It stays saved even if the rewrite
        // below fails.
        AppFlags.INSTANCE.setTag(newToken);
        // Later requests read the token from here.
        GcPreferenceStore.INSTANCE.setUnionToken(AesGcmCipher.INSTANCE.encrypt(newToken));
        LTerminalInfos infos = LSenderDataProviders.INSTANCE.generateTerminalInfo();
        if (infos != null) {
            infos.setAccessToken(newToken);
        }
        try {
            if (json != null && !json.has("body")) {
                // The game service's requests are flat JSON with tInfo at the top level.
                json.put("tInfo", new JSONObject(new Gson().toJson(infos)));
                return json.toString();
            }
            // A null json throws, and the error is swallowed. A wrapped "body"
            // must be a JSON object string. Its "tInfo" is replaced with the serialized terminal
            // info.
            String body = String.valueOf(json == null ? null : json.get("body"));
            JSONObject refreshJsonObject = new JSONObject(body);
            refreshJsonObject.put("tInfo", new JSONObject(new Gson().toJson(infos)));
            String newBody = refreshJsonObject.toString();
            if (json != null) {
                json.put("body", newBody);
            }
        } catch (Throwable t) {
            //ignore
        }
        // If the rewrite failed, json is returned unchanged. A null json gives the string "null".
        // Only a missing token gives "".
        return String.valueOf(json);
    }
}

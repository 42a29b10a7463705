package com.hihonor.gamecenter.lcore.lib.api;

import android.text.TextUtils;

import com.hihonor.baselib.RequestParams;
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.lib.api.refresh.RefreshTokenRequest;
import com.hihonor.gamecenter.lcore.lib.api.refresh.RefreshTokenRequestBuilder;
import com.hihonor.gamecenter.lcore.lib.bean.LRefreshTokenResp;
import com.hihonor.gamecenter.lcore.lib.bean.base.LSenderDataProviders;
import com.hihonor.gamecenter.lcore.lib.bean.base.LTerminalInfos;
import com.hihonor.gamecenter.lcore.lib.utils.AppFlags;
import com.hihonor.net.shngc.s_c_gc93;

import java.io.IOException;

import org.json.JSONObject;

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
        final RefreshTokenRequestBuilder builder = new RefreshTokenRequestBuilder();
        RefreshTokenRequest request = builder.builder();
        builder.setRequestCode(104016);
        s_c_gc93<LRefreshTokenResp> response = request.refreshToken(builder.buildRequest(new RequestParams())).a();
        if (!response.c()) {
            GCLog.Companion.e(TAG, "get new token failed, request is not successful");
            return "";
        }

        LRefreshTokenResp httpRsp = response.d();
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
        LTerminalInfos infos = LSenderDataProviders.INSTANCE.generateTerminalInfo();
        if (infos != null) {
            infos.setAccessToken(newToken);
        }
        try {
            // A null json or a missing "body" key throws, and the error is swallowed. The body
            // must be a JSON object string. Its "tInfo" is replaced with the serialized terminal
            // info.
            String body = String.valueOf(json == null ? null : json.get("body"));
            JSONObject refreshJsonObject = new JSONObject(body);
            refreshJsonObject.put("tInfo", new JSONObject(new com.s49gmc.s49gmc.s_c_306gmc().a(infos)));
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

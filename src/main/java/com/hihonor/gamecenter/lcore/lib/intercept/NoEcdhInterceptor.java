/*
 * Sends the request unchanged and unwraps the JSON envelope of the reply: the string in the "data"
 * field becomes the new body. Code 599 is raised as ServerErrorException carrying "msg". Any
 * envelope that cannot be read this way is returned as its raw text.
 */
package com.hihonor.gamecenter.lcore.lib.intercept;

import android.text.TextUtils;

import com.hihonor.gamecenter.lcore.lib.network.exception.ServerErrorException;
import com.hihonor.gamecenter.lcore.lib.network.util.LogUtil;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Header:{Content-Type=application/json; charset=UTF-8}
 * body: { "code": "...", "msg": "...", "data": "..."
 * }
 */
public class NoEcdhInterceptor extends AbstractInterceptor {
    private final boolean logEnabled;

    public NoEcdhInterceptor(final boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // 原始请求
        final Request originalRequest = chain.request();
        // 执行网络请求，获取原始响应
        Response originalResponse = chain.proceed(originalRequest);
        final ResponseBody body = originalResponse.body();
        String bodyStr = null;
        if (body != null) {
            // Reading consumes the body, so every exit rebuilds the response from this string.
            bodyStr = body.string();
        } else {
            bodyStr = "";
        }
        if (this.logEnabled) {
            LogUtil.info("response body: " + bodyStr);
        }

        try {

            JSONObject bodyJson = new JSONObject(bodyStr);
            String code = bodyJson.getString("code");
            // A missing "msg" throws before the 599 check, so such a reply falls back to the raw
            // body even when code is 599.
            String msg = bodyJson.getString("msg");

            LogUtil.info("response code of NoEcdhIntercept: "
                            + (TextUtils.isEmpty(code) ? "empty" : code));

            if ("599".equalsIgnoreCase(code)) {
                // 服务器异常
                throw new ServerErrorException(msg);
            }
            // getString fails if "data" is absent or null, which also leads to the raw-body
            // fallback.
            final Response resp = buildResponse(originalResponse,bodyJson.getString("data"));
            return resp;
        } catch (Exception e) {
            LogUtil.error("response Parse Err");
            if (e instanceof ServerErrorException) {
                throw ((ServerErrorException) e);
            } else {
                final Response resp = buildResponse(originalResponse,bodyStr);
                return resp;
            }
        }
    }
}

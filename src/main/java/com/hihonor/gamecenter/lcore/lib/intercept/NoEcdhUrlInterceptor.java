/*
 * Checks the "errorCode" field of a JSON reply without changing the reply: the request passes
 * through as it is, and code 599 raises ServerErrorException with "errorMessage". Every other case
 * returns the same body text. Because reading consumes the stream, the body is rewrapped with
 * buildResponse.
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
 * body: { "errorCode": "...", "errorMessage": "..." }
 * 响应体原样返回，仅检查errorCode
 */
public class NoEcdhUrlInterceptor extends AbstractInterceptor {
    private final boolean logEnabled;

    public NoEcdhUrlInterceptor(final boolean logEnabled) {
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
            bodyStr = body.string();
        } else {
            bodyStr = "";
        }
        if (this.logEnabled) {
            LogUtil.info("response body NoEcdhForUrlIntercept: "
                    + bodyStr);
        }

        try {

            JSONObject bodyJson = new JSONObject(bodyStr);
            String code = bodyJson.getString("errorCode");
            // If "errorCode" or "errorMessage" is absent, getString throws and the catch returns
            // the body unchanged, so no exception is raised even for a 599 without a message.
            String msg = bodyJson.getString("errorMessage");

            LogUtil.info("response code of NoEcdhForUrlIntercept: "
                            + (TextUtils.isEmpty(code) ? "empty" : code));

            if ("599".equalsIgnoreCase(code)) {
                // 服务器异常
                throw new ServerErrorException(msg);
            }
            // The text is the same as received; only the consumed stream is replaced.
            final Response resp = buildResponse(originalResponse,bodyStr);
            return resp;
        } catch (Exception e) {
            LogUtil.error("response Parse Err NoEcdhForUrlIntercept");
            if (e instanceof ServerErrorException) {
                throw ((ServerErrorException) e);
            } else {
                final Response resp = buildResponse(originalResponse,bodyStr);
                return resp;
            }
        }
    }

}

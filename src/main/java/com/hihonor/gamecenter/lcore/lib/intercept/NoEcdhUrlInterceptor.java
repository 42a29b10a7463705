package com.hihonor.gamecenter.lcore.lib.intercept;

import android.text.TextUtils;

import com.hihonor.gamecenter.lcore.lib.network.exception.ServerErrorException;
import com.hihonor.gamecenter.lcore.lib.network.util.LogUtil;
import com.hihonor.net.s49gmc.s49gmc.s_c_619gmc;
import com.hihonor.net.s49gmc.s49gmc.s_c_87hnr;
import com.hihonor.net.s49gmc.s49gmc.s_c_gc3hn;
import com.hihonor.net.s49gmc.s49gmc.s_c_hn975;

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

    /**
     * Passes the body through unchanged, and only errorCode "599" raises ServerErrorException.
     * Empty or non-JSON bodies land in the catch and are returned as they came.
     */
    @Override
    public s_c_hn975 a(s_c_gc3hn.s_c_620hnr chain) throws IOException {
        // 原始请求
        final s_c_619gmc originalRequest = chain.a();
        // 执行网络请求，获取原始响应
        s_c_hn975 originalResponse = chain.a(originalRequest);
        final s_c_87hnr body = originalResponse.g();
        String bodyStr = null;
        if (body != null) {
            bodyStr = body.f();
        } else {
            bodyStr = "";
        }
        if (this.logEnabled) {
            LogUtil.info("response body NoEcdhForUrlIntercept: "
                    + bodyStr);
        }

        try {

            JSONObject bodyJson = new JSONObject(bodyStr);
            // getString coerces numbers, so both 599 and "599" match. A missing errorMessage
            // throws on the next line, before the 599 check. Such a response is returned instead
            // of raising.
            String code = bodyJson.getString("errorCode");
            String msg = bodyJson.getString("errorMessage");

            LogUtil.info("response code of NoEcdhForUrlIntercept: "
                            + (TextUtils.isEmpty(code) ? "empty" : code));

            if ("599".equalsIgnoreCase(code)) {
                // 服务器异常
                throw new ServerErrorException(msg);
            }
            final s_c_hn975 resp = buildResponse(originalResponse,bodyStr);
            return resp;
        } catch (Exception e) {
            LogUtil.error("response Parse Err NoEcdhForUrlIntercept");
            // Rethrow so the server error reaches the caller. Every other failure returns the
            // original text.
            if (e instanceof ServerErrorException) {
                throw ((ServerErrorException) e);
            } else {
                final s_c_hn975 resp = buildResponse(originalResponse,bodyStr);
                return resp;
            }
        }
    }

}

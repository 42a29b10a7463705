package com.hihonor.gamecenter.lcore.lib.intercept;

import com.hihonor.gamecenter.lcore.lib.network.util.LogUtil;
import com.hihonor.net.s49gmc.s49gmc.s_c_4860gmc;
import com.hihonor.net.s49gmc.s49gmc.s_c_619gmc;
import com.hihonor.net.s49gmc.s49gmc.s_c_635hnr;
import com.hihonor.net.s49gmc.s49gmc.s_c_87hnr;
import com.hihonor.net.s49gmc.s49gmc.s_c_89gmc;
import com.hihonor.net.s49gmc.s49gmc.s_c_gc3hn;
import com.hihonor.net.s49gmc.s49gmc.s_c_hn975;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理Form与json两种格式体下 Body的正确获取
 */
public class FormJsonInterceptor extends AbstractInterceptor {
    private static final String TAG = FormJsonInterceptor.class
            .getSimpleName();

    @Override
    public s_c_hn975 a(final s_c_gc3hn.s_c_620hnr chain)
            throws IOException {
        s_c_619gmc request = chain.a();
        final s_c_4860gmc body = request.d();
        // Form bodies are resent as one JSON object keyed by field name. A repeated name keeps
        // only its last value because put replaces the earlier one.
        if (body instanceof s_c_635hnr) {
            // 表单参数转为json请求体
            final JSONObject jsonBody = new JSONObject();
            try {
                for (int i = 0; i < ((s_c_635hnr) body).a(); i++) {
                    jsonBody.put(((s_c_635hnr) body).b(i),
                            ((s_c_635hnr) body).d(i));
                }
                final s_c_89gmc contentType = s_c_89gmc
                        .c("application/json; charset=UTF-8");
                final s_c_4860gmc newBody = s_c_4860gmc.a(contentType,
                        jsonBody.toString());
                request = request.g().b(newBody).c();
            } catch (final JSONException e) {
                LogUtil.error("JSONException when read from requestBody");
            }
        }
        final s_c_hn975 originalResponse = chain.a(request);
        // Responses failing this check skip the unwrapping and are returned untouched.
        if (!originalResponse.n()) {
            return originalResponse;
        }
        final s_c_87hnr resOriBody = originalResponse.g();
        String resBodyStr = null;
        if (resOriBody != null) {
            resBodyStr = resOriBody.f();
        } else {
            resBodyStr = "";
        }
        try {
            final JSONObject jsonObject = new JSONObject(resBodyStr);
            // Expects {"body": "..."} and keeps only the inner string. resBodyStr is overwritten
            // only on success, so the catch rebuilds with the raw text.
            resBodyStr = jsonObject.getString("body");
            final s_c_hn975 resp = buildResponse(originalResponse,resBodyStr);
            return resp;
        } catch (final JSONException e) {
            LogUtil.error("JSONException when try to parse body from responseBody");
            final s_c_hn975 resp = buildResponse(originalResponse,resBodyStr);
            return resp;
        }
    }
}

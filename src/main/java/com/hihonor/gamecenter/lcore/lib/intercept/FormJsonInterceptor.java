/*
 * Rewrites form-encoded request bodies as a flat JSON object, sends the request, and on a
 * successful HTTP status replaces the reply with the text of its top-level "body" field. Requests
 * with other body types go out unchanged, and replies with a failed status come back untouched.
 */
package com.hihonor.gamecenter.lcore.lib.intercept;

import com.hihonor.gamecenter.lcore.lib.network.util.LogUtil;
import okhttp3.RequestBody;
import okhttp3.Request;
import okhttp3.FormBody;
import okhttp3.ResponseBody;
import okhttp3.MediaType;
import okhttp3.Interceptor;
import okhttp3.Response;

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
    public Response intercept(final Interceptor.Chain chain)
            throws IOException {
        Request request = chain.request();
        final RequestBody body = request.body();
        if (body instanceof FormBody) {
            // 表单参数转为json请求体
            final JSONObject jsonBody = new JSONObject();
            try {
                // Names and decoded values are copied in order; with a repeated name put
                // overwrites, so the last value wins, e.g. a=1&a=2 becomes {"a":"2"}.
                for (int i = 0; i < ((FormBody) body).size(); i++) {
                    jsonBody.put(((FormBody) body).name(i),
                            ((FormBody) body).value(i));
                }
                final MediaType contentType = MediaType
                        .get("application/json; charset=UTF-8");
                final RequestBody newBody = RequestBody.create(contentType,
                        jsonBody.toString());
                request = request.newBuilder().post(newBody).build();
            } catch (final JSONException e) {
                LogUtil.error("JSONException when read from requestBody");
            }
        }
        final Response originalResponse = chain.proceed(request);
        // This is checked before reading, so error bodies stay unconsumed and unaltered.
        if (!originalResponse.isSuccessful()) {
            return originalResponse;
        }
        final ResponseBody resOriBody = originalResponse.body();
        String resBodyStr = null;
        if (resOriBody != null) {
            resBodyStr = resOriBody.string();
        } else {
            resBodyStr = "";
        }
        try {
            final JSONObject jsonObject = new JSONObject(resBodyStr);
            // For {"body":"{\"id\":1}"}, the new body is {"id":1}. resBodyStr changes only if this
            // succeeds, so the catch path returns the raw text.
            resBodyStr = jsonObject.getString("body");
            final Response resp = buildResponse(originalResponse,resBodyStr);
            return resp;
        } catch (final JSONException e) {
            LogUtil.error("JSONException when try to parse body from responseBody");
            final Response resp = buildResponse(originalResponse,resBodyStr);
            return resp;
        }
    }
}

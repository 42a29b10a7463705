/*
 * Shared helpers for the OkHttp interceptors below: one reads a request body as text so it can be
 * transformed, the other wraps a replacement string as a response body. The second is needed
 * because reading a response body consumes it.
 */
package com.hihonor.gamecenter.lcore.lib.intercept;

import com.hihonor.gamecenter.lcore.lib.network.util.LogUtil;
import okhttp3.RequestBody;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.MediaType;
import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;
import java.nio.charset.Charset;

public abstract class AbstractInterceptor implements Interceptor {

    /**
     * Writes the body into an in-memory buffer and decodes it with the platform default charset; a
     * request with no body yields "", and an IOException while writing yields null.
     */
    protected String readRequestBody(Request request){
        String body = null;
        try {
            RequestBody requestBody = request.body();
            okio.Buffer buffer = new okio.Buffer();
            if (requestBody != null) {
                requestBody.writeTo(buffer);
            }
            body = buffer.readString(Charset.defaultCharset());
        } catch (final IOException e) {
            LogUtil.error("IOException when read request body to string");
            return body;
        }

        return  body;
    }

    /**
     * Keeps the original response's status and headers and its body's media type, defaulting to
     * UTF-8 JSON when there is no body; when response is null the result is null.
     */
    protected Response buildResponse(Response response, String bodyStr){
        MediaType contentType = null;
        if (response == null) {
            contentType = MediaType.get("application/json; charset=UTF-8");
        } else {
            final ResponseBody body = response.body();
            contentType = body != null ? body.contentType() : MediaType
                    .get("application/json; charset=UTF-8");
        }
        final ResponseBody resBody = ResponseBody.create(contentType, bodyStr);
        Response resp = null;
        if (response != null) {
            resp = response.newBuilder().body(resBody).build();
        }
        return resp;
    }
}

/*
 * Stamps every outgoing request with three headers and, when a body exists, resends it with a JSON
 * content type. The headers are a fixed version value, the trimmed device country code as
 * "Area-Id", and a UUID obtained for the application. Bodyless requests keep their method and only
 * gain the headers.
 */
package com.hihonor.gamecenter.lcore.lib.api.interceptor;

import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.lib.utils.EnvironmentUtils;
import com.hihonor.gamecenter.lcore.lib.utils.UuidProvider;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.nio.charset.Charset;

import kotlin.text.StringsKt;

import okio.Buffer;

public final class RequestHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // header() replaces any existing value of the same name, and method() carries over the
        // original method and body unchanged.
        Request newRequest = originalRequest.newBuilder().header("apkVer", "20007301").header("Area-Id", StringsKt.trim(EnvironmentUtils.INSTANCE.getDeviceCountryCode()).toString()).header("x-uuid", UuidProvider.getUuid(AppTraces.INSTANCE.getApplication())).method(originalRequest.method(), originalRequest.body()).build();
        if (newRequest.body() == null) {
            return chain.proceed(newRequest);
        }
        Request.Builder newBuilder = newRequest.newBuilder();
        // The body is sent again as JSON
        String body = readRequestBody(newRequest);
        MediaType mediaType = MediaType.Companion.get("application/json; charset=utf-8");
        // post() turns the request into a POST and replaces the media type with JSON UTF-8,
        // although the text was decoded with the default charset.
        return chain.proceed(newBuilder.build().newBuilder().post(RequestBody.Companion.create(mediaType, body)).build());
    }

    /**
     * Returns "" instead of null on IOException, so a failed read sends an empty body rather than
     * failing the create call.
     */
    private final String readRequestBody(Request request) {
        try {
            RequestBody body = request.body();
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            Charset defaultCharset = Charset.defaultCharset();
            return buffer.readString(defaultCharset);
        } catch (IOException e) {
            GCLog.Companion.e("ReqHeaderIntercept", "IOException when read request body to string");
            return "";
        }
    }
}

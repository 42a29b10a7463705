/*
 * Retries a request once with a refreshed token when the server's JSON reply asks for it. The
 * request body is captured as text before the call goes on down the chain. The reply body is then
 * read fully and its "errorCode" is checked. On the refresh code, the RefreshTokenHandler rewrites
 * the old body and a new POST is sent through the rest of the chain. In every other case, the
 * caller gets the first response, rebuilt around the buffered body text.
 */
package com.hihonor.gamecenter.lcore.lib.api.interceptor;

import android.text.TextUtils;

import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.lib.api.RefreshTokenHandler;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.nio.charset.Charset;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

import okio.Buffer;

public final class RefreshTokenInterceptor implements Interceptor {
    /**
     * May be null; then the refresh step yields no body and the first response is returned.
     */
    private final RefreshTokenHandler refreshTokenHandler;
    private final String tag = "RefreshAccountTokenIntercept";

    public RefreshTokenInterceptor(RefreshTokenHandler refreshTokenHandler) {
        this.refreshTokenHandler = refreshTokenHandler;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        String newBody;
        Request request = chain.request();
        // Read before proceeding so the original payload is available for the rewrite; a null
        // result (read failure) later skips the retry path.
        String oldBody = readRequestBody(request);
        GCLog.Companion.i(Intrinsics.stringPlus(this.tag, " request ready"));
        Response response = chain.proceed(request);
        GCLog.Companion.i(Intrinsics.stringPlus(this.tag, " response ready"));
        ResponseBody body = response.body();
        if (body == null) {
            return response;
        }
        // The response body can only be read once, so later returns hand back a copy of it
        String oldResult = body.string();
        // Nothing to parse or nothing to rewrite, so no retry is attempted.
        if (TextUtils.isEmpty(oldResult) || TextUtils.isEmpty(oldBody)) {
            return response.newBuilder().body(ResponseBody.Companion.create(body.contentType(), oldResult)).build();
        }
        try {
            // optInt gives 0 when the key is absent, so replies without "errorCode" pass through;
            // a reply that is not JSON throws and lands in the catch below.
            int errorCode = new JSONObject(oldResult).optInt("errorCode");
            GCLog.Companion.i(this.tag + " errorCode:" + errorCode);
            // 2000: the token has to be refreshed and the request sent again
            if (errorCode != 2000) {
                return response.newBuilder().body(ResponseBody.Companion.create(body.contentType(), oldResult)).build();
            }
            GCLog.Companion.i(Intrinsics.stringPlus(this.tag, " errorCode is 2000,start to refresh token"));
            RefreshTokenHandler handler = this.refreshTokenHandler;
            if (handler == null) {
                newBody = null;
            } else {
                // The old body is parsed as JSON again here; a non-JSON body throws and falls back
                // to the first response.
                newBody = handler.refreshRequestBody(new JSONObject(oldBody));
            }
            if (TextUtils.isEmpty(newBody)) {
                GCLog.Companion.i(Intrinsics.stringPlus(this.tag, " newRequestBody is null,refresh token failed"));
                return response.newBuilder().body(ResponseBody.Companion.create(body.contentType(), oldResult)).build();
            }
            // The original content type is kept for the rewritten body, and post() makes the retry
            // a POST whatever the original method was.
            MediaType contentType = request.body().contentType();
            RequestBody newRequestBody = RequestBody.Companion.create(contentType, newBody);
            Request newRequest = request.newBuilder().post(newRequestBody).build();
            GCLog.Companion.i(Intrinsics.stringPlus(this.tag, " new request start after update token"));
            // Only the interceptors after this one see the retry, and its reply is returned
            // without checking errorCode again, so there is at most one refresh per call.
            Response newResponse = chain.proceed(newRequest);
            GCLog.Companion.i(this.tag + " response code:" + newResponse.code());
            return newResponse;
        } catch (Exception e) {
            // Also catches IOException from the retry and handler failures, returning the first
            // response with its buffered body.
            return response.newBuilder().body(ResponseBody.Companion.create(body.contentType(), oldResult)).build();
        }
    }

    /**
     * Serializes the body into an okio Buffer and decodes it with the platform default charset;
     * returns null when writing fails.
     */
    private final String readRequestBody(Request request) {
        try {
            RequestBody body = request.body();
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            Charset defaultCharset = Charset.defaultCharset();
            return buffer.readString(defaultCharset);
        } catch (IOException e) {
            GCLog.Companion.i(Intrinsics.stringPlus(this.tag, "IOException when read request body to string"));
            return null;
        }
    }
}

/*
 * Passes each request through unchanged and returns the response untouched. It logs before and
 * after the call, plus a debug line when the status code is 599.
 */
package com.hihonor.gamecenter.lcore.lib.api.interceptor;

import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

public final class ServerErrorInterceptor implements Interceptor {
    private final String tag = "ServerErrorIntercept";

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        GCLog.Companion.i(Intrinsics.stringPlus(this.tag, " request ready"));
        Response response = chain.proceed(request);
        GCLog.Companion.i(Intrinsics.stringPlus(this.tag, " response ready"));
        // The status is only logged; no retry or error is raised.
        if (response.code() == 599) {
            GCLog.Companion.d(Intrinsics.stringPlus(this.tag, " response code is 599"));
        }
        return response;
    }
}

/*
 * Builds a Retrofit client whose OkHttp stack stamps every request with a uuid and the app
 * version, and can log traffic. createClient installs UuidHeaderInterceptor as an application
 * interceptor and, when a level is given, an HttpLoggingInterceptor as a network interceptor.
 * OkHttp runs application interceptors first, so the log shows the added headers. Log lines go to
 * NetLogger with a fixed prefix, and response bodies are converted with Gson.
 */
package com.hihonor.gamecenter.lcore.lib.network.client;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.gamecenter.lcore.lib.network.util.AppVersionUtil;
import com.hihonor.gamecenter.lcore.lib.network.util.NetLogger;
import com.hihonor.gamecenter.lcore.lib.network.util.UuidUtil;
import okhttp3.OkHttpClient;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;

public class HttpClientFactory {

    /**
     * A null level skips logging entirely. Retrofit rejects a baseUrl whose path does not end in
     * "/".
     */
    public static Retrofit createClient(Context context, String baseUrl, String uuid,
        HttpLoggingInterceptor.Level interceptor) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new UuidHeaderInterceptor(context, uuid));
        if (interceptor != null) {
            HttpLoggingInterceptor loggingInterceptor
                = new HttpLoggingInterceptor(
                HttpClientFactory::logMessage);
            loggingInterceptor.setLevel(interceptor);
            builder.addNetworkInterceptor(loggingInterceptor);
        }
        Retrofit.Builder restBuilder = new Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(builder.build())
            .addConverterFactory(GsonConverterFactory.create());
        return restBuilder.build();

    }

    private static void logMessage(String message) {
        NetLogger.log("[BuiltInHttpClient] " + message);
    }

    public static class UuidHeaderInterceptor implements Interceptor {

        private String appVersion;

        private String uuid;

        public UuidHeaderInterceptor(Context context, String uuid) {
            // The version is read once per interceptor and turned into a String by concatenation.
            this.appVersion = AppVersionUtil.getAppVersion(context) + "";
            this.uuid = uuid;
        }

        @Override
        public Response intercept(Interceptor.Chain chain)
            throws IOException {
            Request request = chain.request();
            String newUuid;
            // With no uuid supplied, a fresh UuidUtil value is fetched on every request rather
            // than once.
            if (TextUtils.isEmpty(this.uuid)) {
                newUuid = UuidUtil.getUuid();
            } else {
                newUuid = uuid;
            }
            Request.Builder requestBuilder = request.newBuilder();
            // A caller-set apkVer header is kept, while x-uuid replaces any value the request
            // already had.
            boolean apkVerMissing = TextUtils.isEmpty(request.header("apkVer"));
            if (!TextUtils.isEmpty(newUuid)) {
                requestBuilder.header("x-uuid", newUuid);
            }
            if (apkVerMissing) {
                requestBuilder.header("apkVer", appVersion);
            }
            Request newRequest = requestBuilder.build();
            return chain.proceed(newRequest);
        }
    }
}

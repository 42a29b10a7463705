package com.hihonor.gamecenter.lcore.lib.network.client;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.gamecenter.lcore.lib.network.util.AppVersionUtil;
import com.hihonor.gamecenter.lcore.lib.network.util.NetLogger;
import com.hihonor.gamecenter.lcore.lib.network.util.UuidUtil;
import com.hihonor.net.http.client.HttpClient;
import com.hihonor.net.http.client.Interceptor;
import com.hihonor.net.http.client.Request;
import com.hihonor.net.http.client.Response;
import com.hihonor.net.http.client.logging.HttpLoggingInterceptor;
import com.hihonor.net.rest.RestClient;
import com.hihonor.net.rest.converter.json.JsonConverterFactory;

import java.io.IOException;

public class HttpClientFactory {

    public static RestClient createClient(Context context, String baseUrl, String uuid,
        HttpLoggingInterceptor.Level interceptor) {
        HttpClient.Builder builder = new HttpClient.Builder();
        builder.addInterceptor(new UuidHeaderInterceptor(context, uuid));
        if (interceptor != null) {
            HttpLoggingInterceptor loggingInterceptor
                = new HttpLoggingInterceptor(
                HttpClientFactory::logMessage);
            loggingInterceptor.setLevel(interceptor);
            builder.addNetworkInterceptor(loggingInterceptor);
        }
        RestClient.Builder restBuilder = new RestClient.Builder()
            .baseUrl(baseUrl)
            .client(builder.build())
            .addConverterFactory(JsonConverterFactory.create());
        return restBuilder.build();

    }

    private static void logMessage(String message) {
        NetLogger.log("[BuiltInHttpClient] " + message);
    }

    public static class UuidHeaderInterceptor implements Interceptor {

        private String appVersion;

        private String uuid;

        public UuidHeaderInterceptor(Context context, String uuid) {
            this.appVersion = AppVersionUtil.getAppVersion(context) + "";
            this.uuid = uuid;
        }

        @Override
        public Response intercept(Interceptor.Chain chain)
            throws IOException {
            Request request = chain.request();
            String newUuid;
            if (TextUtils.isEmpty(this.uuid)) {
                newUuid = UuidUtil.getUuid();
            } else {
                newUuid = uuid;
            }
            Request.Builder requestBuilder = request.newBuilder();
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

/*
 * Declares the Retrofit service for the lib's server calls, each a POST returning a Call typed to
 * a response bean. Most methods send a prebuilt string body to a fixed path. getAccountInfo
 * instead takes its URL from the caller and sends a map, which the configured converter
 * serializes. The Companion builds implementations from the shared client held by ClientHolder.
 */
package com.hihonor.gamecenter.lcore.lib.api.service;

import com.hihonor.gamecenter.lcore.lib.bean.LAmsResponse;
import com.hihonor.gamecenter.lcore.lib.bean.LApkDownloadInfoBean;
import com.hihonor.gamecenter.lcore.lib.bean.LBaseRespBean;
import com.hihonor.gamecenter.lcore.lib.bean.LGetAccountInfoResp;
import com.hihonor.gamecenter.lcore.lib.bean.LGetAppsUpdateResp;
import com.hihonor.gamecenter.lcore.lib.bean.LQuerySignByUdidResp;
import com.hihonor.gamecenter.lcore.lib.bean.LSimpleAppInfoResp;
import com.hihonor.gamecenter.lcore.lib.bean.LSysConfigResp;
import com.hihonor.gamecenter.lcore.lib.bean.LSysConfigResps;
import com.hihonor.gamecenter.lcore.lib.bean.QuerySignByUidResp;
import com.hihonor.gamecenter.lcore.lib.api.ClientHolder;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

import java.util.HashMap;

public interface ApiClientFactory {
    /**
     * Singleton holder so callers can reach the factory methods through the interface.
     */
    Companion COMPANION = Companion.INSTANCE;

    @POST("/game/union/app/v1/check/update")
    Call<LGetAppsUpdateResp> checkAppsUpdate(@Body String data);

    @POST
    Call<LGetAccountInfoResp> getAccountInfo(@Url String url, @Body HashMap<String, String> map);

    @POST("/game/appApi/v1/detail/base")
    Call<LSimpleAppInfoResp> getSimpleAppInfo(@Body String data);

    @POST("/game/accountApk/download/v1/new")
    Call<LApkDownloadInfoBean> getApkDownloadInfo(@Body String data);

    @POST("/game/union/ams/v1/user/agree")
    Call<LAmsResponse> agreeUserPolicy(@Body String data);

    @POST("/game/union/ams/v1/user/check")
    Call<QuerySignByUidResp> checkUserSign(@Body String data);

    @POST("/game/union/ams/v1/tourist/agree")
    Call<LAmsResponse> agreeTouristPolicy(@Body String data);

    @POST("/game/union/ams/v1/tourist/check")
    Call<LQuerySignByUdidResp> checkTouristSign(@Body String data);

    @POST("/game/union/sysconfig/v1/get")
    Call<LSysConfigResp> getSysConfig(@Body String data);

    /**
     * Same endpoint as getSysConfig; only the bean the reply is parsed into differs.
     */
    @POST("/game/union/sysconfig/v1/get")
    Call<LSysConfigResps> getSysConfigs(@Body String data);

    /**
     * Without a leading slash, Retrofit resolves this path relative to the base URL's path instead
     * of the host root.
     */
    @POST("game/union/sdk/v1/gamerole/update")
    Call<LBaseRespBean> updateGameRole(@Body String data);

    final class Companion {
        static final Companion INSTANCE = new Companion();

        /**
         * Each call asks Retrofit to create a new proxy; getApi below does the same.
         */
        public final ApiClientFactory getApiInstance() {
            return ClientHolder.INSTANCE.getClient().getRetrofit().create(ApiClientFactory.class);
        }

        public final ApiClientFactory getApi() {
            return ClientHolder.INSTANCE.getClient().getRetrofit().create(ApiClientFactory.class);
        }

        private Companion() {
        }
    }
}

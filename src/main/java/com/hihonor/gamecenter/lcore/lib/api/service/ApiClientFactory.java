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
import com.hihonor.net.shngc.s_c_gcgchn;
import com.hihonor.net.shngc.shngc.s_c_42gmc;
import com.hihonor.net.shngc.shngc.s_c_51hnr;
import com.hihonor.net.shngc.shngc.s_c_620hnr;

import java.util.HashMap;

/**
 * Endpoint declarations for the game service. Retrofit builds the implementation at run time from
 * these annotations, so each method only describes a call.
 */
public interface ApiClientFactory {
    Companion COMPANION = Companion.INSTANCE;

    @s_c_51hnr(a = "/game/union/app/v1/check/update")
    s_c_gcgchn<LGetAppsUpdateResp> checkAppsUpdate(@s_c_620hnr String data);

    /**
     * Unlike the others, this has no path in its annotation. It takes a url argument alongside a
     * string map.
     */
    @s_c_51hnr
    s_c_gcgchn<LGetAccountInfoResp> getAccountInfo(@s_c_42gmc String url, @s_c_620hnr HashMap<String, String> map);

    @s_c_51hnr(a = "/game/appApi/v1/detail/base")
    s_c_gcgchn<LSimpleAppInfoResp> getSimpleAppInfo(@s_c_620hnr String data);

    @s_c_51hnr(a = "/game/accountApk/download/v1/new")
    s_c_gcgchn<LApkDownloadInfoBean> getApkDownloadInfo(@s_c_620hnr String data);

    @s_c_51hnr(a = "/game/union/ams/v1/user/agree")
    s_c_gcgchn<LAmsResponse> agreeUserPolicy(@s_c_620hnr String data);

    @s_c_51hnr(a = "/game/union/ams/v1/user/check")
    s_c_gcgchn<QuerySignByUidResp> checkUserSign(@s_c_620hnr String data);

    @s_c_51hnr(a = "/game/union/ams/v1/tourist/agree")
    s_c_gcgchn<LAmsResponse> agreeTouristPolicy(@s_c_620hnr String data);

    @s_c_51hnr(a = "/game/union/ams/v1/tourist/check")
    s_c_gcgchn<LQuerySignByUdidResp> checkTouristSign(@s_c_620hnr String data);

    @s_c_51hnr(a = "/game/union/sysconfig/v1/get")
    s_c_gcgchn<LSysConfigResp> getSysConfig(@s_c_620hnr String data);

    /**
     * Same path as getSysConfig. The two differ only in the response type they declare.
     */
    @s_c_51hnr(a = "/game/union/sysconfig/v1/get")
    s_c_gcgchn<LSysConfigResps> getSysConfigs(@s_c_620hnr String data);

    @s_c_51hnr(a = "game/union/sdk/v1/gamerole/update")
    s_c_gcgchn<LBaseRespBean> updateGameRole(@s_c_620hnr String data);

    /**
     * Holds the accessors. The private constructor makes INSTANCE the only instance.
     */
    final class Companion {
        static final Companion INSTANCE = new Companion();

        /**
         * Both accessors ask the shared client's Retrofit for a new proxy on every call. Nothing
         * is cached here.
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

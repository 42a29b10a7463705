/*
 * Retrofit endpoint declarations for the game account service: login, logout, token refresh,
 * real-name authorization, remaining play seconds, heartbeat and invalid-play reports. Every
 * method takes a raw string request body and returns an unexecuted Call for its response bean.
 */
package com.hihonor.gamecenter.lcore.account.api;

import com.hihonor.gamecenter.lcore.account.bean.LCommonDataBean;
import com.hihonor.gamecenter.lcore.account.bean.LGetLoginHostBean;
import com.hihonor.gamecenter.lcore.account.bean.LGetLoginHostOutBean;
import com.hihonor.gamecenter.lcore.account.bean.LGetRealNameBean;
import com.hihonor.gamecenter.lcore.account.bean.LGetRemainSeBean;
import com.hihonor.gamecenter.lcore.lib.api.ClientHolder;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserApi {
    /**
     * Reachable as UserApi.holder.getApi(), so callers need no separate Retrofit setup.
     */
    ServiceHolder holder = ServiceHolder.instance;

    @POST(value = "/game/union/sdk/v1/user/login")
    Call<LGetLoginHostBean> login(@Body String body);

    final class ServiceHolder {
        static final ServiceHolder instance = new ServiceHolder();

        private ServiceHolder() {
        }

        /**
         * Builds the proxy from the shared client's Retrofit instance on every call, so callers
         * that invoke it often may want to keep the result.
         */
        public final UserApi getApi() {
            return ClientHolder.INSTANCE.getClient().getRetrofit().create(UserApi.class);
        }
    }

    @POST(value = "/game/union/sdk/v1/user/logout")
    Call<LGetLoginHostOutBean> logout(@Body String body);

    @POST(value = "/game/union/sdk/v1/user/token/refresh")
    Call<LGetLoginHostBean> refreshToken(@Body String body);

    @POST(value = "/game/union/sdk/v2/user/real/authorize")
    Call<LGetRealNameBean> authorizeRealName(@Body String body);

    @POST(value = "/game/union/sdk/v1/user/playRemainSeconds")
    Call<LGetRemainSeBean> getPlayRemainSeconds(@Body String body);

    @POST(value = "/game/union/play/v1/heartbeat")
    Call<LCommonDataBean> sendHeartbeat(@Body String body);

    @POST(value = "/game/union/play/v1/invalid")
    Call<LCommonDataBean> reportInvalid(@Body String body);
}

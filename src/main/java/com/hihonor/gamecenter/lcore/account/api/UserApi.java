package com.hihonor.gamecenter.lcore.account.api;

import com.hihonor.gamecenter.lcore.account.bean.LCommonDataBean;
import com.hihonor.gamecenter.lcore.account.bean.LGetLoginHostBean;
import com.hihonor.gamecenter.lcore.account.bean.LGetLoginHostOutBean;
import com.hihonor.gamecenter.lcore.account.bean.LGetRealNameBean;
import com.hihonor.gamecenter.lcore.account.bean.LGetRemainSeBean;
import com.hihonor.gamecenter.lcore.lib.api.ClientHolder;
import com.hihonor.net.http.Call2;
import com.hihonor.net.http.annotation.BodyParam;
import com.hihonor.net.http.annotation.RequestMethod;

public interface UserApi {
    /**
     * Shared holder for building clients of these endpoints.
     */
    ServiceHolder holder = ServiceHolder.instance;

    /**
     * Every endpoint takes the request body as an already encoded string and returns a call typed
     * by its response bean.
     */
    @RequestMethod(value = "/game/union/sdk/v1/user/login")
    Call2<LGetLoginHostBean> login(@BodyParam String body);

    final class ServiceHolder {
        static final ServiceHolder instance = new ServiceHolder();

        private ServiceHolder() {
        }

        public final UserApi getApi() {
            // A new proxy is made on each call from the current client's service creator.
            return ClientHolder.INSTANCE.getClient().getServiceCreator().create(UserApi.class);
        }
    }

    @RequestMethod(value = "/game/union/sdk/v1/user/logout")
    Call2<LGetLoginHostOutBean> logout(@BodyParam String body);

    @RequestMethod(value = "/game/union/sdk/v1/user/token/refresh")
    Call2<LGetLoginHostBean> refreshToken(@BodyParam String body);

    @RequestMethod(value = "/game/union/sdk/v2/user/real/authorize")
    Call2<LGetRealNameBean> authorizeRealName(@BodyParam String body);

    @RequestMethod(value = "/game/union/sdk/v1/user/playRemainSeconds")
    Call2<LGetRemainSeBean> getPlayRemainSeconds(@BodyParam String body);

    @RequestMethod(value = "/game/union/play/v1/heartbeat")
    Call2<LCommonDataBean> sendHeartbeat(@BodyParam String body);

    @RequestMethod(value = "/game/union/play/v1/invalid")
    Call2<LCommonDataBean> reportInvalid(@BodyParam String body);
}

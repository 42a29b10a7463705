/*
 * Gathers helpers for building token-refresh requests: head data delegated to
 * LSenderDataProviders, JSON serialization and the RefreshTokenApi proxy.
 */
package com.hihonor.gamecenter.lcore.lib.api.token;

import com.google.gson.GsonBuilder;
import com.hihonor.gamecenter.lcore.lib.bean.base.LBaseReqs;
import com.hihonor.gamecenter.lcore.lib.api.ClientHolder;
import com.hihonor.gamecenter.lcore.lib.bean.base.LSenderDataProviders;

public final class RequestHelper {
    public String buildHeadData(int requestType) {
        return LSenderDataProviders.INSTANCE.buildHeadData(requestType);
    }

    public String toJson(LBaseReqs baseReq) {
        // A new Gson is built each call, and only fields marked @Expose are written.
        String json = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(baseReq);
        return json;
    }

    public RefreshTokenApi getRefreshTokenApi() {
        // Uses the same shared Retrofit as the other services, so the configured interceptors
        // apply.
        return ClientHolder.INSTANCE.getClient().getRetrofit().create(RefreshTokenApi.class);
    }
}

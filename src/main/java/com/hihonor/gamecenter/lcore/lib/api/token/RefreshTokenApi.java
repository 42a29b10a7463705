/*
 * Declares one form-encoded POST that sends the given string as a single field named "body".
 */
package com.hihonor.gamecenter.lcore.lib.api.token;

import com.hihonor.gamecenter.lcore.lib.bean.LRefreshTokenResp;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RefreshTokenApi {

    @FormUrlEncoded
    @POST("/game/userapi/v1/token/refresh")
    Call<LRefreshTokenResp> refreshToken(@Field("body") String data);
}

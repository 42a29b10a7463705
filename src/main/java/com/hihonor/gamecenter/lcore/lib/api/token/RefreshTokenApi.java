package com.hihonor.gamecenter.lcore.lib.api.token;

import com.hihonor.gamecenter.lcore.lib.bean.LRefreshTokenResp;
import com.hihonor.net.shngc.s_c_gcgchn;
import com.hihonor.net.shngc.shngc.s_c_136gmc;
import com.hihonor.net.shngc.shngc.s_c_306gmc;
import com.hihonor.net.shngc.shngc.s_c_51hnr;
import com.hihonor.net.shngc.shngc.s_c_gc52;

public interface RefreshTokenApi {

    /**
     * The Content-Type header is fixed to JSON for the token refresh call. data is the only
     * argument.
     */
    @s_c_136gmc(a = "Content-Type: application/json")
    @s_c_306gmc
    @s_c_51hnr(a = "/game/userapi/v1/token/refresh")
    s_c_gcgchn<LRefreshTokenResp> refreshToken(@s_c_gc52(a = "body") String data);
}

package com.hihonor.gamecenter.lcore.lib.bean

import com.google.gson.annotations.SerializedName

/**
 * Reply of the token refresh: the new access token, when errorCode is 0.
 */
class LRefreshTokenResp : LBaseRespBean() {
    @SerializedName("accessToken")
    var accessToken: String? = null
}

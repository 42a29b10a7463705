/*
 * Response wrapper whose optional data holds a nullable access token.
 */
package com.hihonor.gamecenter.lcore.lib.bean

data class LGetAccountInfoResp(var data:AccountInfo?= null) : LBaseRespBean() {
    data class AccountInfo(var accessToken :String?= null)
}

/*
 * Models the Gson-parsed reply of a login-host query. The outer bean adds a nullable data object
 * to LBaseRespBean, and that object holds the account's identity fields plus nested union-token
 * and real-name objects. Every level is nullable, so callers must check data, unionToken and
 * realInfo before reading them.
 */
package com.hihonor.gamecenter.lcore.account.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.hihonor.gamecenter.lcore.lib.bean.LBaseRespBean

data class LGetLoginHostBean(

    @SerializedName("data")
    @Expose
    var data: GetLoginHostInfo? = null

) : LBaseRespBean() {

    data class GetLoginHostInfo(
        @SerializedName("appId")
        @Expose
        var appId: String? = null,

        @SerializedName("country")
        @Expose
        var country: String? = null,

        @SerializedName("userAccount")
        @Expose
        var userAccount: String? = null,

        @SerializedName("displayName")
        @Expose
        var displayName: String? = null,

        @SerializedName("headPictureURL")
        @Expose
        var headPictureURL: String? = null,

        @SerializedName("unionToken")
        @Expose
        var unionToken: GetUnionToken? = null,

        @SerializedName("realInfo")
        @Expose
        var realInfo: GetRelInfo? = null,
    )

    /**
     * Every parameter has a default, so Kotlin emits a no-argument constructor and Gson leaves
     * both flags false when their keys are missing.
     */
    data class GetRelInfo(
        @SerializedName("hasRealName")
        @Expose
        var hasRealName: Boolean? = false,

        @SerializedName("isAdult")
        @Expose
        var isAdult: Boolean? = false
    )

    /**
     * openId, token and unionId come together inside unionToken, and expireTimeout stays 0 when
     * its key is absent.
     */
    data class GetUnionToken(
        @SerializedName("openId")
        @Expose
        var openId: String? = null,

        @SerializedName("token")
        @Expose
        var token: String? = null,

        @SerializedName("unionId")
        @Expose
        var unionId: String? = null,

        @SerializedName("expireTimeout")
        @Expose
        var expireTimeout: Int? = 0
    )

}

/*
 * Request for the login-host query: it adds appId, oauthCode and trackingStr to LBaseReqs, and
 * Gson writes each one under the key in its @SerializedName.
 */
package com.hihonor.gamecenter.lcore.account.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.hihonor.gamecenter.lcore.lib.bean.base.LBaseReqs

data class LGetLoginHostReq(
    @SerializedName("appId")
    @Expose
    var appId: String = "",

    @SerializedName("oauthCode")
    @Expose
    var oauthCode: String = "",

    @SerializedName("trackingStr")
    @Expose
    var trackingStr: String = ""

) : LBaseReqs()

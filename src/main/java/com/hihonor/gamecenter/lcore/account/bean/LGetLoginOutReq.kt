/*
 * Request body with appId and trackingStr fields, which Gson writes under those keys; both default
 * to empty strings, never null.
 */
package com.hihonor.gamecenter.lcore.account.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.hihonor.gamecenter.lcore.lib.bean.base.LBaseReqs

data class LGetLoginOutReq(

    @SerializedName("appId")
    @Expose
    var appId: String = "",

    @SerializedName("trackingStr")
    @Expose
    var trackingStr: String = ""
) : LBaseReqs()

package com.hihonor.gamecenter.lcore.account.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.hihonor.gamecenter.lcore.lib.bean.base.LBaseReqs

/**
 * Request of the play heartbeat and play-invalid calls. Besides the terminal info it carries only
 * appId, which defaults to an empty string.
 */
data class LCommonDataReq(

    @SerializedName("appId")
    @Expose
    var appId: String = ""

) : LBaseReqs()

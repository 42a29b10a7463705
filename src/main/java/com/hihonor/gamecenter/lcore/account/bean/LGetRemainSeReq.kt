/*
 * Request body with one appId field, written by Gson under that key and empty by default.
 */
package com.hihonor.gamecenter.lcore.account.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.hihonor.gamecenter.lcore.lib.bean.base.LBaseReqs

data class LGetRemainSeReq(

    @SerializedName("appId")
    @Expose
    var appId: String = ""

) : LBaseReqs()

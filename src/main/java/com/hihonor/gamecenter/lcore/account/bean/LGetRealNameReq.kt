/*
 * Request body carrying an ID number and a real name for Gson; both fields default to empty
 * strings.
 */
package com.hihonor.gamecenter.lcore.account.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.hihonor.gamecenter.lcore.lib.bean.base.LBaseReqs

data class LGetRealNameReq(
    @SerializedName("idNumber")
    @Expose
    var idNumber: String = "",

    @SerializedName("realName")
    @Expose
    var realName: String = ""
) : LBaseReqs()

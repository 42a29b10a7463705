package com.hihonor.gamecenter.lcore.lib.bean

import com.hihonor.gamecenter.lcore.lib.bean.base.LBaseReqs
import com.google.gson.annotations.Expose as ApiField
import com.google.gson.annotations.SerializedName as ApiFieldName

/**
 * 携带uuid、udid的请求参数
 */
data class LUdidReq(
    @ApiField
    @ApiFieldName(value = "uuid")
    var uuid : String = "",
    @ApiField
    @ApiFieldName(value = "udid")
    var udid : String = "",
    @ApiField
    @ApiFieldName(value = "country")
    var country: String = "",
    @ApiField
    @ApiFieldName(value = "packageName")
    var packageName: String = "",

    ) : LBaseReqs()

/*
 * Response bean whose nullable data field, read from the JSON key data, carries the real-name and
 * adult flags.
 */
package com.hihonor.gamecenter.lcore.account.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.hihonor.gamecenter.lcore.lib.bean.LBaseRespBean

data class LGetRealNameBean(

    @SerializedName("data")
    @Expose
    var  data: GetRelInfo? = null

): LBaseRespBean(){
    /**
     * Both flags default to false, yet a JSON null still leaves them null.
     */
    data class GetRelInfo(

        @SerializedName("hasRealName")
        @Expose
        var  hasRealName: Boolean? = false,

        @SerializedName("isAdult")
        @Expose
        var  isAdult: Boolean? = false

    )
}

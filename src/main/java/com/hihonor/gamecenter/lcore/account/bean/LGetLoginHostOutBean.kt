/*
 * Models a reply that reports login state: data wraps one isLogin flag, which stays false when the
 * JSON omits it.
 */
package com.hihonor.gamecenter.lcore.account.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.hihonor.gamecenter.lcore.lib.bean.LBaseRespBean

data class LGetLoginHostOutBean(

    var data: GetLoginHostOutInfo? = null

) : LBaseRespBean() {

    data class GetLoginHostOutInfo(
        @SerializedName("isLogin")
        @Expose
        var isLogin: Boolean? = false,
    )

}

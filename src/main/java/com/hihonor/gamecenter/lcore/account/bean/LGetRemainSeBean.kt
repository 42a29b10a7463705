/*
 * Response bean whose nullable data wraps remainSeconds, an Int? that defaults to zero but stays
 * null if the JSON sends null.
 */
package com.hihonor.gamecenter.lcore.account.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.hihonor.gamecenter.lcore.lib.bean.LBaseRespBean

data class LGetRemainSeBean(
    var data: GetRemainSeInfo? = null

) : LBaseRespBean() {
    data class GetRemainSeInfo(
        @SerializedName("remainSeconds")
        @Expose
        var remainSeconds: Int? = 0
    )

}

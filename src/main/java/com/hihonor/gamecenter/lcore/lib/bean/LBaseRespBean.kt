package com.hihonor.gamecenter.lcore.lib.bean

import com.google.gson.annotations.SerializedName

/**
 * Fields every reply of the game service carries: errorCode 0 means success, errorMessage says why
 * not.
 */
open class LBaseRespBean {
    @SerializedName("errorCode")
    var errorCode: Int = 0

    @SerializedName("errorMessage")
    var errorMessage: String? = null

    fun isSuccess(): Boolean = errorCode == 0
}

/*
 * Gson request body asking about an update for a package at a given version code.
 */
package com.hihonor.gamecenter.lcore.lib.bean

import com.hihonor.gamecenter.lcore.lib.bean.base.LBaseReqs
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Defaults allow building an empty request and filling fields afterwards.
 */
data class LSelfUpdateReq(
    @Expose @SerializedName("isPrePublishRequest") var isPrePublishRequest: Boolean = false,
    @Expose @SerializedName("marketId") var marketId: String = "",
    @Expose @SerializedName("packageName") var packageName: String = "",
    @Expose @SerializedName("versionCode") var versionCode: Int = 0
) : LBaseReqs()

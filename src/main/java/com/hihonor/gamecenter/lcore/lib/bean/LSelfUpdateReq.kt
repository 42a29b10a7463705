package com.hihonor.gamecenter.lcore.lib.bean

import com.hihonor.gamecenter.lcore.lib.bean.base.LBaseReqs
import com.s49gmc.s49gmc.s49gmc.s_c_620hnr
import com.s49gmc.s49gmc.s49gmc.s_c_gc52

/**
 * Every field has a default, so the request can be built with no arguments and filled in
 * afterwards.
 */
data class LSelfUpdateReq(
    @s_c_620hnr @s_c_gc52(a = "isPrePublishRequest") var isPrePublishRequest: Boolean = false,
    @s_c_620hnr @s_c_gc52(a = "marketId") var marketId: String = "",
    @s_c_620hnr @s_c_gc52(a = "packageName") var packageName: String = "",
    @s_c_620hnr @s_c_gc52(a = "versionCode") var versionCode: Int = 0
) : LBaseReqs()

package com.hihonor.gamecenter.lcore.lib.bean

import com.s49gmc.s49gmc.s49gmc.s_c_620hnr
import com.s49gmc.s49gmc.s49gmc.s_c_gc52

/**
 * Unlike name and version, value defaults to null, so readers must handle its absence.
 */
data class LUnionPluginSysConfigs(
    @field:s_c_620hnr
    @field:s_c_gc52(a = "name")
    var name: String = "",

    @field:s_c_620hnr
    @field:s_c_gc52(a = "version")
    var version: String = "",

    @field:s_c_620hnr
    @field:s_c_gc52(a = "value")
    var value: String? = null
)

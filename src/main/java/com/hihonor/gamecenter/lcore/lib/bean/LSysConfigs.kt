package com.hihonor.gamecenter.lcore.lib.bean

import com.s49gmc.s49gmc.s49gmc.s_c_620hnr
import com.s49gmc.s49gmc.s49gmc.s_c_gc52

/**
 * 获取系统配置内部实体类
 */
data class LSysConfigs(
    @s_c_620hnr @s_c_gc52(a = "localVersion") var localVersion: String = "",
    @s_c_620hnr @s_c_gc52(a = "name") var name: String = ""
)

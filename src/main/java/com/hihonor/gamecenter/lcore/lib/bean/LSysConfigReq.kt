package com.hihonor.gamecenter.lcore.lib.bean

import com.hihonor.gamecenter.lcore.lib.bean.base.LBaseReqs
import com.s49gmc.s49gmc.s49gmc.s_c_620hnr
import com.s49gmc.s49gmc.s49gmc.s_c_gc52

/**
 * 获取系统配置请求实体类
 */
data class LSysConfigReq(
    @s_c_620hnr @s_c_gc52(a = "configs") var configs: List<LSysConfigs>
) : LBaseReqs()

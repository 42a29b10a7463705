package com.hihonor.gamecenter.lcore.lib.bean

/**
 * 获取配置返回实体类
 */
data class LSysConfigResp(
    var data: List<LUnionPluginSysConfig>? = null
) : LBaseRespBean()

package com.hihonor.gamecenter.lcore.lib.bean

/**
 * 获取配置返回实体类
 */
data class LSysConfigResps(
    var data: List<LUnionPluginSysConfigs>? = null
) : LBaseRespBean()

package com.hihonor.gamecenter.lcore.lib.bean

/**
 * 获取本地已安装应用的更新信息
 */
data class LGetAppsUpdateResp(var data: AppInfoBtoBean ?= null) : LBaseRespBean()

package com.hihonor.gamecenter.lcore.lib.bean

import com.hihonor.gamecenter.lcore.lib.bean.base.LBaseReqs
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * 获取系统配置请求实体类
 */
data class LSysConfigReq(
    @Expose @SerializedName("configs") var configs: List<LSysConfigs>
) : LBaseReqs()

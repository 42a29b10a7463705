package com.hihonor.gamecenter.lcore.lib.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * 获取系统配置内部实体类
 */
data class LSysConfigs(
    @Expose @SerializedName("localVersion") var localVersion: String = "",
    @Expose @SerializedName("name") var name: String = ""
)

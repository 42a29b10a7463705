package com.hihonor.gamecenter.lcore.lib.bean

import com.hihonor.gamecenter.lcore.lib.bean.base.LBaseReqs
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * 获取应用详情请求
 */
data class LGetAppDetailReq(

    //应用 ID
    @Expose
    @SerializedName("resId")
    var resId: Int = 0,

    //应用 包名
    @Expose
    @SerializedName("pName")
    var packageName: String = "",

    ///业务类型：1-应用   2-Android系统应用
    @Expose
    @SerializedName("resType")
    var resType: Int = 1,

    //版本号 默认为0，无需调整
    @Expose
    @SerializedName("ver")
    private var packageVersion: Int = 0,

    ///「可选项」当前应用APK 的sha256算法计算的结果，没有则此字段不用传
    @Expose
    @SerializedName("fileSha256")
    private val apkSha256: String? = null

) : LBaseReqs()

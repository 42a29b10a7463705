package com.hihonor.gamecenter.lcore.lib.bean

import com.hihonor.gamecenter.lcore.lib.bean.base.LBaseReqs
import com.s49gmc.s49gmc.s49gmc.s_c_620hnr
import com.s49gmc.s49gmc.s49gmc.s_c_gc52

/**
 * 获取应用详情请求
 */
data class LGetAppDetailReq(

    //应用 ID
    @s_c_620hnr
    @s_c_gc52(a = "resId")
    var resId: Int = 0,

    //应用 包名
    @s_c_620hnr
    @s_c_gc52(a = "pName")
    var packageName: String = "",

    ///业务类型：1-应用   2-Android系统应用
    @s_c_620hnr
    @s_c_gc52(a = "resType")
    var resType: Int = 1,

    //版本号 默认为0，无需调整
    @s_c_620hnr
    @s_c_gc52(a = "ver")
    private var packageVersion: Int = 0,

    ///「可选项」当前应用APK 的sha256算法计算的结果，没有则此字段不用传
    @s_c_620hnr
    @s_c_gc52(a = "fileSha256")
    private val apkSha256: String? = null

) : LBaseReqs()

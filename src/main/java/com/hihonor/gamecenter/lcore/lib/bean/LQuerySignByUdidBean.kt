package com.hihonor.gamecenter.lcore.lib.bean

import com.s49gmc.s49gmc.s49gmc.s_c_620hnr
import com.s49gmc.s49gmc.s49gmc.s_c_gc52

/**
 * 通过UUID查询用户协议
 */
data class LQuerySignByUdidBean(

    //当前用户是否在本地包含有效期内签署过协议
    @s_c_620hnr
    @s_c_gc52(a = "hasUUIDAgreed")
    var hasUUIDAgreed: Boolean,

    ///当前用户是否在服务端包含有效期内签署过协议，该字段只有未签署过会是未最新版本的情况返回
    @s_c_620hnr
    @s_c_gc52(a = "hasUUIDAgreedLatest")
    var hasUUIDAgreedLatest: Boolean,

    ///协议更新内容
    @s_c_620hnr
    @s_c_gc52(a = "agreementUpdateContent")
    var agreementUpdateContent: String  = "",

    ///隐私政策更新内容
    @s_c_620hnr
    @s_c_gc52(a = "privacyUpdateContent")
    var privacyUpdateContent: String  = "",

    ///最新版本协议更新日期：格式 2022-01-01
    @s_c_620hnr
    @s_c_gc52(a = "latestAgreementDate")
    var latestAgreementDate: String,

)

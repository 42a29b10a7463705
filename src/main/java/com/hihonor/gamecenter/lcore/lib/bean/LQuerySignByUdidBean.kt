package com.hihonor.gamecenter.lcore.lib.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * 通过UUID查询用户协议
 */
data class LQuerySignByUdidBean(

    //当前用户是否在本地包含有效期内签署过协议
    @Expose
    @SerializedName("hasUUIDAgreed")
    var hasUUIDAgreed: Boolean,

    ///当前用户是否在服务端包含有效期内签署过协议，该字段只有未签署过会是未最新版本的情况返回
    @Expose
    @SerializedName("hasUUIDAgreedLatest")
    var hasUUIDAgreedLatest: Boolean,

    ///协议更新内容
    @Expose
    @SerializedName("agreementUpdateContent")
    var agreementUpdateContent: String  = "",

    ///隐私政策更新内容
    @Expose
    @SerializedName("privacyUpdateContent")
    var privacyUpdateContent: String  = "",

    ///最新版本协议更新日期：格式 2022-01-01
    @Expose
    @SerializedName("latestAgreementDate")
    var latestAgreementDate: String,

)

package com.hihonor.gamecenter.lcore.lib.bean

import com.s49gmc.s49gmc.s49gmc.s_c_620hnr
import com.s49gmc.s49gmc.s49gmc.s_c_gc52

/**
 * Only the two update texts default to empty; both flags and latestAgreementDate must always be
 * supplied.
 */
data class QuerySignByUidBean(

    @s_c_620hnr
    @s_c_gc52(a = "hasUIDAgreed")
    var hasUIDAgreed: Boolean,

    @s_c_620hnr
    @s_c_gc52(a = "hasUIDAgreedLatest")
    var hasUIDAgreedLatest: Boolean,

    @s_c_620hnr
    @s_c_gc52(a = "agreementUpdateContent")
    var agreementUpdateContent: String = "",

    @s_c_620hnr
    @s_c_gc52(a = "privacyUpdateContent")
    var privacyUpdateContent: String = "",

    @s_c_620hnr
    @s_c_gc52(a = "latestAgreementDate")
    var latestAgreementDate: String,
)

/*
 * Holds the user's agreement and privacy sign state, mapped from JSON keys by @SerializedName.
 */
package com.hihonor.gamecenter.lcore.lib.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Only the two update-content strings default to empty. Direct constructor calls must supply both
 * flags and latestAgreementDate.
 */
data class QuerySignByUidBean(

    @Expose
    @SerializedName("hasUIDAgreed")
    var hasUIDAgreed: Boolean,

    @Expose
    @SerializedName("hasUIDAgreedLatest")
    var hasUIDAgreedLatest: Boolean,

    @Expose
    @SerializedName("agreementUpdateContent")
    var agreementUpdateContent: String = "",

    @Expose
    @SerializedName("privacyUpdateContent")
    var privacyUpdateContent: String = "",

    @Expose
    @SerializedName("latestAgreementDate")
    var latestAgreementDate: String,
)

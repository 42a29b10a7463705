package com.hihonor.gamecenter.lcore.lib.utils

import com.hihonor.gamecenter.gcjointsdk.app.AppTraces
import com.hihonor.gamecenter.gcjointsdk.sdk.R

/**
 * Tells whether a country belongs to the European market, whose privacy dialog takes the two-step
 * EU consent.
 */
object CountryHelper {

    /**
     * @param countryCode upper-case ISO 3166 alpha-2 code, e.g. "DE"
     * @return true when the code is listed in the Europe_Market array
     */
    fun isEuCountry(countryCode: String?): Boolean {
        return countryCode != null && AppTraces.resources.getStringArray(R.array.Europe_Market).contains(countryCode)
    }
}

package com.hihonor.gamecenter.lcore.lib.utils

import android.content.Context
import com.hihonor.gamecenter.gcjointsdk.utils.getStringId

/**
 * Web addresses of the user agreement and the privacy statement, in the system language.
 */
object AgreementUrls {
    /** Privacy statement. */
    private const val PRIVACY_STATEMENT = 1

    /**
     * @param type 0 for the user agreement, 1 for the privacy statement
     * @return the page address: the configured URL with its %s filled with the language code,
     * e.g. "en-GB"
     */
    fun getUrl(context: Context, type: Int): String {
        val name = if (type == PRIVACY_STATEMENT) "gcjoint_sdk_privacy_statement_url" else "gcjoint_sdk_user_agreement_url"
        val locale = LanguageHelper.INSTANCE.systemLocale
        val language = LanguageHelper.INSTANCE.getLanguageCountryCode(locale.country, "-", true)
        return context.getString(getStringId(context, name), language)
    }
}

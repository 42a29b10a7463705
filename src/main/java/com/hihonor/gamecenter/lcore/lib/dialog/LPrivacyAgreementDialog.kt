/*
 * Builds a centered dialog whose sub-message text holds clickable links to the user agreement and
 * privacy statement pages. The Builder chooses the content in setSubMessage. When isPrivacy is
 * true it shows EU privacy and user-agreement text if isEuMarket is true, and the AA/LA welcome
 * text if not. Otherwise it shows a privacy-update notice. Each path loads string resources by
 * name through getStringId, parses HTML where needed, attaches ClickableLinkSpan ranges, and turns
 * on LinkMovementMethod so taps reach the spans. A tap calls jumpToWeb, which hands the URL and a
 * title to LWebViewActivity through LJointOperationService.runOnVisible.
 */
package com.hihonor.gamecenter.lcore.lib.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.hihonor.gamecenter.gcjointsdk.app.AppTraces
import com.hihonor.gamecenter.gcjointsdk.sdk.R
import com.hihonor.gamecenter.gcjointsdk.utils.getStringId
import com.hihonor.gamecenter.lcore.lib.LJointOperationService
import com.hihonor.gamecenter.lcore.lib.activity.LWebViewActivity
import com.hihonor.gamecenter.lcore.lib.authorize.ClickableLinkSpan
import com.hihonor.gamecenter.lcore.lib.utils.AgreementUrls
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore
import com.hihonor.gamecenter.lcore.lib.utils.GsonUtil
import com.hihonor.gamecenter.lcore.lib.utils.LanguageHelper

/**
 * Concrete CenteredDialog type; all of its text setup lives in the nested Builder.
 */
internal class LPrivacyAgreementDialog(
    context: Context
) : CenteredDialog(context) {

    /**
     * Both agreement URLs are resolved once, when the builder is constructed, from AgreementUrls
     * indexes 0 and 1. Every link span that this builder creates reuses them.
     */
    @SuppressLint("InflateParams")
    internal class Builder(
        context: Context
    ) : DialogBuilder<LPrivacyAgreementDialog>(context) {

        //用户服务协议地址
        private val mUserAgreementUrl: String = AgreementUrls.getUrl(context, 0)

        //隐私声明地址
        private val mPrivacyStatementUrl: String = AgreementUrls.getUrl(context, 1)

        /**
         * Supplies the concrete dialog instance for the generic DialogBuilder.
         */
        override fun getDialog(context: Context): LPrivacyAgreementDialog {
            return LPrivacyAgreementDialog(context)
        }

        /**
         * The default sub-message view is made visible first, whatever content follows.
         * userAgreementView is only filled on the EU privacy path.
         */
        override fun setSubMessage(
            tvDefaultSubMessage: TextView,
            userAgreementView: TextView?,
            title: String?,
            subtitle: String?,
        ) {
            tvDefaultSubMessage.visibility = View.VISIBLE
            GsonUtil.INSTANCE.toJson(GcPreferenceStore.INSTANCE.getUpdateCountryList2())
            // A null isPrivacy fails the == true check, so it falls through to the privacy-update
            // notice.
            if (isPrivacy == true) {
                setPrivacyMessage(tvDefaultSubMessage,userAgreementView)
            } else {
                setPrivacyUpdateMessage(tvDefaultSubMessage)
            }
        }

        private fun setPrivacyMessage(textView: TextView, userAgreementView: TextView?) {
            // A null isEuMarket counts as non-EU. On the EU path, a null userAgreementView means
            // only the privacy text is shown.
            if (isEuMarket == true) {
                setEUPrivacyContent(textView)
                if (userAgreementView != null) {
                    setEUUserAgreementContent(userAgreementView)
                }
            } else { //AA LA
                setAALAPrivacyMessage(textView)
            }
        }

        /**
         * The title id is turned into text inside the callback, so it is read only when
         * runOnVisible delivers an activity to launch from.
         */
        fun jumpToWeb(url: String, titleId: Int) {
            LJointOperationService.runOnVisible { activity ->
                val title = AppTraces.resources.getString(titleId)
                LWebViewActivity.launcher.start(activity, url, title)
            }
        }

        private fun setPrivacyUpdateMessage(textView: TextView) {
            // These two strings are put into the update template and then searched for in the
            // rendered result. The template must therefore show them verbatim after HTML parsing;
            // otherwise indexOf gives -1 and setSpan rejects the range.
            val agreement = AppTraces.resources.getString(getStringId(AppTraces.application, "splash_welcome_service_agerrment"))
            val privacy = AppTraces.resources.getString(getStringId(AppTraces.application, "splash_welcome_service_privacy"))
            // From API 24 the flags overload of fromHtml is used; older releases only have the
            // single-argument form.
            val messageWithUnderlineHtml =  if (Build.VERSION.SDK_INT >= 24) {
                Html.fromHtml(AppTraces.resources.getString(getStringId(AppTraces.application, "agreement_privacy_update_content"), agreement,privacy), Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(AppTraces.resources.getString(getStringId(AppTraces.application, "agreement_privacy_update_content"), agreement,privacy))
            }
            val infoBuilder: SpannableStringBuilder = SpannableStringBuilder(messageWithUnderlineHtml)
            // indexOf takes the first match. For example, if the rendered text is "See User
            // Agreement and Privacy" and agreement is "User Agreement", the span covers 4 to 18.
            val agreedIndex = messageWithUnderlineHtml.indexOf(agreement)
            val agreedLinkSpan = ClickableLinkSpan {
                jumpToWeb(mUserAgreementUrl, getStringId(AppTraces.application, "honor_sdk_user_agreement"))
            }
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge outside the link.
            infoBuilder.setSpan(
                agreedLinkSpan, agreedIndex, agreedIndex + agreement.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val privacyIndex = messageWithUnderlineHtml.indexOf(privacy)
            val privacyLinkSpan = ClickableLinkSpan {
                jumpToWeb(mPrivacyStatementUrl, getStringId(AppTraces.application, "honor_sdk_privacy_statement"))
            }
            infoBuilder.setSpan(
                privacyLinkSpan, privacyIndex, privacyIndex + privacy.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            textView.text = infoBuilder
            // Without LinkMovementMethod, ClickableSpan taps would not fire.
            textView.movementMethod = LinkMovementMethod.getInstance()
            // A transparent highlight stops a tapped link from flashing a selection background.
            AppTraces.resources?.let { textView.setHighlightColor(it.getColor(R.color.transparent)) }
        }

        private fun setEUPrivacyContent(textView: TextView) {
            val lastPrivacyContent = AppTraces.resources.getString(getStringId(AppTraces.application, "eu_privacy_policy_1"))
            // Every "h3" substring becomes "h4" before parsing, which lowers headings one level.
            // This includes any literal "h3" in plain text.
            val tempContent1 = lastPrivacyContent.replace("h3", "h4")
            val italicContent = AppTraces.resources.getString(getStringId(AppTraces.application, "eu_privacy_policy_3"))
            // text before and after the link placeholder
            val contentParts = italicContent.split("%s")
            val privacyContent1 = SpannableString(Html.fromHtml(tempContent1))
            // Index 1 needs at least one "%s" in the template. Any text after a second "%s" would
            // be dropped.
            val privacyPart1 = SpannableString(contentParts[0])
            val linkContent = SpannableString(AppTraces.resources.getString(getStringId(AppTraces.application, "eu_privacy_polocy_link")))
            val privacyPart3 = SpannableString(contentParts[1])
            val linkSpan = ClickableLinkSpan {
                jumpToWeb(mPrivacyStatementUrl, getStringId(AppTraces.application, "honor_sdk_privacy_statement"))
            }
            // The whole link string is clickable, from 0 to its length.
            linkContent.setSpan(linkSpan, 0, linkContent.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // append adds to whatever text the view already holds instead of replacing it, so
            // calling this twice would duplicate the content.
            textView.append(privacyContent1)
            textView.append(privacyPart1)
            textView.append(linkContent)
            textView.append(privacyPart3)
            textView.movementMethod = LinkMovementMethod.getInstance()
            AppTraces.resources?.let { textView.setHighlightColor(it.getColor(R.color.transparent)) }
        }

        /**
         * Same layout as the EU privacy content: an HTML heading block, then a sentence split at
         * "%s". Here the user-agreement title string itself serves as the link text.
         */
        private fun setEUUserAgreementContent(textView: TextView) {
            val tempContent1 = AppTraces.resources.getString(getStringId(AppTraces.application, "eu_user_statement_1"))
            val parsedTempContent1 = tempContent1.replace("h3", "h4")
            val tempContent2 = AppTraces.resources.getString(getStringId(AppTraces.application, "eu_user_statement_2"))
            // As in the privacy variant, element 1 exists only if the template contains "%s".
            val parsedTempContent2 = tempContent2.split("%s").toTypedArray()
            val content1 = SpannableString(Html.fromHtml(parsedTempContent1))
            val content2 = SpannableString(parsedTempContent2[0])
            val contentLinks = SpannableString(AppTraces.resources.getString(getStringId(AppTraces.application, "honor_sdk_user_agreement")))
            val content3 = SpannableString(parsedTempContent2[1])
            val linkSpan = ClickableLinkSpan {
                jumpToWeb(mUserAgreementUrl, getStringId(AppTraces.application, "honor_sdk_user_agreement"))
            }
            contentLinks.setSpan(linkSpan, 0, contentLinks.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            textView.append(content1)
            textView.append(content2)
            textView.append(contentLinks)
            textView.append(content3)
            textView.movementMethod = LinkMovementMethod.getInstance()
            AppTraces.resources?.let { textView.setHighlightColor(it.getColor(R.color.transparent)) }
        }

        /**
         * Appends an agreement tip with two links to the parsed welcome HTML.
         */
        private fun setAALAPrivacyMessage(textView: TextView) {
            val messageWithUnderlineHtml = if (Build.VERSION.SDK_INT >= 24) {
                SpannableStringBuilder(SpannableString(Html.fromHtml(AppTraces.resources.getString(getStringId(AppTraces.application, "splash_welcome_content")), Html.FROM_HTML_MODE_LEGACY)))
            } else {
                SpannableStringBuilder(SpannableString(Html.fromHtml(AppTraces.resources.getString(getStringId(AppTraces.application, "splash_welcome_content")))))
            }
            val agreement = AppTraces.resources.getString(getStringId(AppTraces.application, "splash_welcome_service_agerrment"))
            val privacy = AppTraces.resources.getString(getStringId(AppTraces.application, "splash_welcome_service_privacy"))
            // Chinese text needs no separating space
            val separator = if (LanguageHelper.INSTANCE.systemLocale.language == "zh") {
                ""
            } else {
                " "
            }
            // For a non-Chinese locale such as "en", the tip starts with " ", which keeps it apart
            // from the welcome text it is appended to. For "zh" nothing is prepended.
            val localSpecialTip = separator + String.format(
                AppTraces.resources.getString(getStringId(AppTraces.application, "splash_welcome_agree_tip")),
                agreement,
                privacy
            )
            // Link offsets are measured within the tip alone, because the spans are set on
            // infoBuilder before it is appended. The append call on SpannableStringBuilder carries
            // the spans over, shifted to their new positions.
            val agreementIndexAA = localSpecialTip.indexOf(agreement)
            val infoBuilder: SpannableStringBuilder = SpannableStringBuilder(localSpecialTip)
            val agreedLinkSpan = ClickableLinkSpan {
                jumpToWeb(mUserAgreementUrl, getStringId(AppTraces.application, "honor_sdk_user_agreement"))
            }
            infoBuilder.setSpan(
                agreedLinkSpan, agreementIndexAA, agreementIndexAA + agreement.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // If the privacy string also appears earlier in the tip, indexOf picks that first
            // occurrence.
            val privacyIndexAA = localSpecialTip.indexOf(privacy)
            val privacyLinkSpan = ClickableLinkSpan {
                jumpToWeb(mPrivacyStatementUrl, getStringId(AppTraces.application, "honor_sdk_privacy_statement"))
            }
            infoBuilder.setSpan(
                privacyLinkSpan, privacyIndexAA, privacyIndexAA + privacy.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The welcome HTML keeps its own spans, and the linked tip follows it directly.
            messageWithUnderlineHtml.append(infoBuilder)
            textView.text = messageWithUnderlineHtml
            textView.movementMethod = LinkMovementMethod.getInstance()
            AppTraces.resources?.let { textView.setHighlightColor(it.getColor(R.color.transparent)) }
        }
    }
}

/*
 * Builds a dialog whose sub-message text views show legal text with tappable links to the user
 * agreement and the privacy policy. The builder looks up both URLs once, when it is constructed.
 * bindSubMessages then picks one of three layouts: update text split across two views, an EU
 * layout that fills the default view and the second view, or one combined privacy text. Every link
 * span calls jumpToWeb, which picks a localized title and opens the URL in LWebViewActivity
 * through LJointOperationService.runOnVisible. Link ranges are found by searching the formatted
 * text for the title strings, so each title must appear word for word in its surrounding resource.
 */
package com.hihonor.gamecenter.lcore.dialog.dialogs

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
import com.hihonor.gamecenter.gcjointsdk.utils.getPluginStringId
import com.hihonor.gamecenter.gcjointsdk.utils.getStringId
import com.hihonor.gamecenter.lcore.lib.LJointOperationService
import com.hihonor.gamecenter.lcore.lib.activity.LWebViewActivity
import com.hihonor.gamecenter.lcore.lib.utils.AgreementUrls
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore
import com.hihonor.gamecenter.lcore.lib.utils.GsonUtil
import com.hihonor.gamecenter.lcore.lib.utils.LanguageHelper

class LPrivacyAgreementDialog(context: Context) :
    BaseDialog(context) {

    class Builder(context: Context) : BaseDialogBuilder<LPrivacyAgreementDialog>(context) {
        /**
         * Set in init and read by every click handler in this builder. Agreement-type links use
         * agreementUrl, and privacy-type links use privacyUrl.
         */
        private var agreementUrl: String
        private var privacyUrl: String

        init {
            agreementUrl = AgreementUrls.getUrl(context, 0)
            privacyUrl = AgreementUrls.getUrl(context, 1)
        }

        /**
         * Factory hook from BaseDialogBuilder. It only delegates to createDialog, which builds a
         * bare dialog; all content is bound through bindSubMessages.
         */
        override fun newDialog(context: Context): LPrivacyAgreementDialog {
            return createDialog(context)
        }

        fun createDialog(context: Context): LPrivacyAgreementDialog {
            return LPrivacyAgreementDialog(context)
        }

        /**
         * The title comes from the SDK string table (getStringId), not the plugin table. The
         * privacy statement title is used when isStatement is true, otherwise the user agreement
         * title. The launch is handed to runOnVisible, and its callback argument is passed to the
         * launcher as the starting point, so the page opens only when that service runs the
         * callback.
         */
        private fun jumpToWeb(url: String, isStatement: Boolean) {
            val title = if (isStatement) {
                val xmlName = "honor_sdk_privacy_statement"
                AppTraces.resources.getString(getStringId(AppTraces.application, xmlName))
            } else {
                val xmlName = "honor_sdk_user_agreement"
                AppTraces.resources.getString(getStringId(AppTraces.application, xmlName))
            }
            LJointOperationService.runOnVisible {
                LWebViewActivity.launcher.start(it, url, title)
            }
        }

        /**
         * Always shows the default view before filling it. Layout choice: privacy true and
         * euMarket true gives the EU layout; privacy true with euMarket false or null gives the
         * combined privacy text; privacy false or null gives the default agreement. The "== true"
         * tests send null to the else branch.
         */
        override fun bindSubMessages(
            tvDefaultSubMessage: TextView,
            firstSubMessage: TextView?,
            secondSubMessage: TextView?,
            firstText: String?,
            secondText: String?
        ) {
            tvDefaultSubMessage.visibility = View.VISIBLE
            GsonUtil.INSTANCE.toJson(GcPreferenceStore.INSTANCE.getUpdateCountryList2())
            when {
                privacy == true -> applyPolicyLayout(tvDefaultSubMessage, secondSubMessage)
                else -> setupDefaultAgreement(tvDefaultSubMessage, firstSubMessage)
            }
        }

        /**
         * In the EU case the user statement goes into statementView only if it is non-null. The
         * privacy text still goes into view.
         */
        private fun applyPolicyLayout(view: TextView, statementView: TextView?) {
            when {
                euMarket == true -> {
                    setupEuPrivacyPolicy(view)
                    statementView?.let { setupEuUserStatement(it) }
                }

                else -> setupPrivacyAgreementContent(view)
            }
        }

        /**
         * The two titles and the first message come from the plugin string table
         * (getPluginStringId). The link sentence comes from the SDK table (getStringId) and is
         * formatted with both titles as arguments.
         */
        private fun setupDefaultAgreement(view: TextView, linkView: TextView?) {
            val xmlName1 = "splash_welcome_service_agerrment_new"
            val title1 = AppTraces.resources.getString(getPluginStringId(AppTraces.application, xmlName1))

            val xmlName2 = "splash_welcome_service_privacy_new"
            val title2 = AppTraces.resources.getString(getPluginStringId(AppTraces.application, xmlName2))

            val xmlName3 = "agreement_privacy_update_content_1"
            val msg1 = AppTraces.resources.getString(getPluginStringId(AppTraces.application, xmlName3))

            val xmlName4 = "agreement_privacy_update_content_2"
            val msg2 =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(
                        AppTraces.resources.getString(
                            getStringId(AppTraces.application, xmlName4),
                            title1,
                            title2
                        ), Html.FROM_HTML_MODE_LEGACY
                    )
                } else {
                    Html.fromHtml(
                        AppTraces.resources.getString(
                            getStringId(AppTraces.application, xmlName4),
                            title1,
                            title2
                        )
                    )
                }

            val lastMsg = SpannableStringBuilder(msg2).apply {
                // Positions are searched in the parsed HTML text, not the raw resource, so tags do
                // not shift offsets. title1 must occur in msg2, because an index of -1 would give
                // setSpan a negative start.
                val indexUser: Int = msg2.indexOf(title1)
                this.setSpan(
                    UnderlineFreeClickSpan {
                        onUserAgreementClick(it)
                    },
                    indexUser,
                    indexUser + title1.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // indexOf returns the first match only. If title1 also contained title2, this
                // could land inside the first link.
                val indexPrivacy: Int = msg2.indexOf(title2)
                this.setSpan(
                    UnderlineFreeClickSpan {
                        onPrivacyPolicyClick(it)
                    },
                    indexPrivacy,
                    indexPrivacy + title2.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            view.text = msg1
            // LinkMovementMethod is what routes taps on this text to its clickable spans. The
            // transparent highlight stops a colored flash on press.
            view.movementMethod = LinkMovementMethod.getInstance()
            view.highlightColor = AppTraces.resources.getColor(R.color.transparent)
            // If linkView is null, only msg1 is shown and no clickable links appear.
            linkView?.text = lastMsg
            linkView?.movementMethod = LinkMovementMethod.getInstance()
            linkView?.highlightColor = AppTraces.resources.getColor(R.color.transparent)
        }

        /**
         * The clicked view is ignored. Both default-layout handlers only pick the URL and the
         * title type.
         */
        private fun onUserAgreementClick(view: View) {
            jumpToWeb(agreementUrl, isStatement = false)
        }

        private fun onPrivacyPolicyClick(view: View) {
            jumpToWeb(privacyUrl, isStatement = true)
        }

        private fun setupEuPrivacyPolicy(view: TextView) {
            val xmlName1 = "eu_privacy_policy_1"
            // The replace changes every "h3" substring, so both opening and closing tags become h4
            // before fromHtml parses them.
            val euPrivacyStatement =
                AppTraces.resources.getString(getStringId(AppTraces.application, xmlName1)).replace(
                    "h3",
                    "h4"
                )
            val xmlName2 = "eu_privacy_policy_3"
            // The resource is expected to hold exactly one "%s". For example, "Read %s here"
            // splits into "Read " and " here", and the link text is placed between them. Without a
            // "%s", stringArr[1] does not exist and the access throws.
            val stringArr =
                AppTraces.resources.getString(getStringId(AppTraces.application, xmlName2)).split("%s")
            val euPrivacyStatementSpan = SpannableString(Html.fromHtml(euPrivacyStatement))
            val euPrivacyItems = SpannableString(stringArr[0])
            val linkText = AppTraces.resources.getString(
                getStringId(AppTraces.application, "eu_privacy_polocy_link")
            )
            val euPrivacyLinkSpan = SpannableString(linkText).apply {
                setSpan(UnderlineFreeClickSpan {
                    onEuPolicyLinkClick(it)
                }, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            val euPrivacyItems2 = SpannableString(stringArr[1])
            view.apply {
                // append adds to any text the view already holds instead of replacing it. The
                // order gives: heading block, text before the link, link, text after the link.
                append(euPrivacyStatementSpan)
                append(euPrivacyItems)
                append(euPrivacyLinkSpan)
                append(euPrivacyItems2)
                movementMethod = LinkMovementMethod.getInstance()
                highlightColor = AppTraces.resources.getColor(R.color.transparent)
            }
        }

        /**
         * Goes to the same privacy URL and title as the default-layout privacy link.
         */
        private fun onEuPolicyLinkClick(view: View) {
            jumpToWeb(privacyUrl, isStatement = true)
        }

        /**
         * Same build as setupEuPrivacyPolicy, but the user agreement title is the link text and
         * the click opens agreementUrl.
         */
        private fun setupEuUserStatement(view: TextView) {
            val euUserStatement = AppTraces.resources.getString(
                getStringId(AppTraces.application, "eu_user_statement_1")
            ).replace("h3", "h4")
            // Like the privacy split, this needs a single "%s" so that both array indices exist.
            val euStatementStringArr = AppTraces.resources.getString(
                getStringId(AppTraces.application, "eu_user_statement_2")
            ).split("%s").toTypedArray()
            val euPrivacyStatementSpan = SpannableString(Html.fromHtml(euUserStatement))
            val euUserAgreement = SpannableString(euStatementStringArr[0])

            val link = AppTraces.resources.getString(
                getStringId(AppTraces.application, "honor_sdk_user_agreement")
            )
            val euUserAgreementLink = SpannableString(link).apply {
                setSpan(UnderlineFreeClickSpan {
                    onEuStatementLinkClick(it)
                }, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            val euUserAgreement2 = SpannableString(euStatementStringArr[1])
            view.apply {
                append(euPrivacyStatementSpan)
                append(euUserAgreement)
                append(euUserAgreementLink)
                append(euUserAgreement2)
                movementMethod = LinkMovementMethod.getInstance()
                highlightColor = AppTraces.resources.getColor(R.color.transparent)
            }
        }

        private fun onEuStatementLinkClick(view: View) {
            jumpToWeb(agreementUrl, isStatement = false)
        }

        /**
         * Unlike setupDefaultAgreement, all strings come from the SDK table. The result is one
         * text view that holds the HTML body followed by the link sentence.
         */
        private fun setupPrivacyAgreementContent(view: TextView) {
            val xmlName1 = "honor_sdk_privacy_agreement_content"
            val xmlName2 = "splash_welcome_service_agerrment"
            val title1 = AppTraces.resources.getString(getStringId(AppTraces.application, xmlName2))

            val xmlName3 = "splash_welcome_service_privacy"
            val title2 = AppTraces.resources.getString(getStringId(AppTraces.application, xmlName3))

            val msg1 =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(
                        AppTraces.resources.getString(
                            getStringId(AppTraces.application, xmlName1)
                        ),
                        Html.FROM_HTML_MODE_LEGACY
                    )
                } else {
                    Html.fromHtml(
                        AppTraces.resources.getString(
                            getStringId(AppTraces.application, xmlName1)
                        )
                    )
                }

            // Chinese text is joined without a space
            val systemLocale = LanguageHelper.INSTANCE.systemLocale.language
            // For a system language of "en", the text becomes body + " " + tip. For "zh", body and
            // tip are joined directly.
            val separator =
                if ("zh" == systemLocale) {
                    ""
                } else {
                    " "
                }

            val xmlName4 = "honor_sdk_welcome_agree_tip"
            // String.format uses the default locale. The tip resource must contain both titles'
            // placeholders, or the indexOf searches below return -1.
            val tip = String.format(
                AppTraces.resources.getString(getStringId(AppTraces.application, xmlName4)),
                title1,
                title2
            )
            val firstMsgStr = separator + tip
            // The search runs on firstMsgStr, which already includes the separator, so the span
            // offsets match the builder's text.
            val indexUser: Int = firstMsgStr.indexOf(title1)
            val lastMsg: SpannableStringBuilder =
                SpannableStringBuilder(firstMsgStr).apply {
                    setSpan(
                        UnderlineFreeClickSpan {
                            onWelcomeAgreementClick(it)
                        },
                        indexUser, indexUser + title1.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    val indexPrivacy: Int = firstMsgStr.indexOf(title2)
                    setSpan(
                        UnderlineFreeClickSpan {
                            onWelcomePrivacyClick(it)
                        },
                        indexPrivacy, indexPrivacy + title2.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            // Copying msg1 into a builder and appending lastMsg keeps the spans from the HTML and
            // the link spans in one text. The view's text is replaced, not appended to as in the
            // EU path.
            val onlySpan = SpannableStringBuilder(SpannableString(msg1))
            onlySpan.apply { append(lastMsg) }
            view.apply {
                text = onlySpan
                movementMethod = LinkMovementMethod.getInstance()
                highlightColor = AppTraces.resources.getColor(R.color.transparent)
            }
        }

        /**
         * The welcome links reuse the same URLs and title choice as the other layouts.
         */
        private fun onWelcomeAgreementClick(view: View) {
            jumpToWeb(agreementUrl, isStatement = false)
        }

        private fun onWelcomePrivacyClick(view: View) {
            jumpToWeb(privacyUrl, isStatement = true)
        }
    }
}

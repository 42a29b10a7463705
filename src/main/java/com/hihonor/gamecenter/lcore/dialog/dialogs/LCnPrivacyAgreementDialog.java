/*
 * Builds the China-market privacy agreement dialog, whose message text carries tappable links. The
 * Builder resolves the user-agreement and privacy URLs once, at construction. bindSubMessages then
 * chooses between two texts by the builder's privacy flag: a full-service paragraph with
 * agreement, permission and privacy links, or an update notice split across two views. Each link
 * is a span over the first place its label occurs in rendered resource HTML. Tapping a link opens
 * its URL in LWebViewActivity on the visible activity, except the permission link, which swaps the
 * current dialog for the update dialog.
 */
package com.hihonor.gamecenter.lcore.dialog.dialogs;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.gcjointsdk.sdk.R;
import com.hihonor.gamecenter.gcjointsdk.utils.ResourceLoaderKt;
import com.hihonor.gamecenter.lcore.dialog.helper.DialogHelper;
import com.hihonor.gamecenter.lcore.lib.LJointOperationService;
import com.hihonor.gamecenter.lcore.lib.activity.LWebViewActivity;
import com.hihonor.gamecenter.lcore.lib.utils.AgreementUrls;
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore;
import com.hihonor.gamecenter.lcore.lib.utils.GsonUtil;
import com.hihonor.gamecenter.lcore.lib.utils.ThreadPoolManager;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class LCnPrivacyAgreementDialog extends BaseDialog {
    public LCnPrivacyAgreementDialog(Context context) {
        super(context);
    }

    public static final class Builder extends BaseDialogBuilder {
        private String agreementUrl;
        private String privacyUrl;

        /**
         * Index 0 of AgreementUrls gives the user-agreement URL and index 1 gives the privacy URL,
         * and every click span reuses these two values.
         */
        public Builder(Context context) {
            super(context);
            this.agreementUrl = AgreementUrls.INSTANCE.getUrl(context, 0);
            this.privacyUrl = AgreementUrls.INSTANCE.getUrl(context, 1);
        }

        @Override
        public LCnPrivacyAgreementDialog newDialog(Context context) {
            return new LCnPrivacyAgreementDialog(context);
        }

        /**
         * Picks the page title: the privacy statement when isStatement is true, otherwise the user
         * agreement. The launch is deferred to runOnVisible, which supplies the activity to start
         * from.
         */
        private final void jumpToWeb(final String url, boolean isStatement) {
            final String string = isStatement ? AppTraces.INSTANCE.getResources().getString(ResourceLoaderKt.getStringId((Context) AppTraces.INSTANCE.getApplication(), "honor_sdk_privacy_statement")) : AppTraces.INSTANCE.getResources().getString(ResourceLoaderKt.getStringId((Context) AppTraces.INSTANCE.getApplication(), "honor_sdk_user_agreement"));
            LJointOperationService.INSTANCE.runOnVisible(activity -> {
                LWebViewActivity.launcher.start(activity, url, string);
                return Unit.INSTANCE;
            });
        }

        /**
         * Only the first two views receive text, and the second only in the update case; the third
         * view and both strings are not read.
         */
        @Override
        public void bindSubMessages(TextView textView, TextView textView2, TextView textView3, String str, String str2) {
            textView.setVisibility(0);
            GsonUtil.INSTANCE.toJson(GcPreferenceStore.INSTANCE.getUpdateCountryList2());
            // areEqual against Boolean true sends both null and false to the update branch.
            if (Intrinsics.areEqual(getPrivacy(), Boolean.valueOf(true))) {
                bindFullServiceContent(textView);
            } else {
                bindUpdateContent(textView, textView2);
            }
        }

        /**
         * Puts a plain intro line in the first view and the linked paragraph in the second, which
         * may be null.
         */
        private final void bindUpdateContent(TextView textView, TextView textView2) {
            String string = AppTraces.INSTANCE.getResources().getString(ResourceLoaderKt.getPluginStringId((Context) AppTraces.INSTANCE.getApplication(), "splash_welcome_service_agerrment_new"));
            String string2 = AppTraces.INSTANCE.getResources().getString(ResourceLoaderKt.getPluginStringId((Context) AppTraces.INSTANCE.getApplication(), "splash_welcome_service_privacy_new"));
            String string3 = AppTraces.INSTANCE.getResources().getString(ResourceLoaderKt.getPluginStringId((Context) AppTraces.INSTANCE.getApplication(), "agreement_privacy_update_content_1"));
            // The template takes the agreement and privacy labels as its two format arguments; API
            // 24 and later pass flag 0 to fromHtml.
            Spanned fromHtml = Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(AppTraces.INSTANCE.getResources().getString(ResourceLoaderKt.getStringId((Context) AppTraces.INSTANCE.getApplication(), "agreement_privacy_update_content_2"), string, string2), 0) : Html.fromHtml(AppTraces.INSTANCE.getResources().getString(ResourceLoaderKt.getStringId((Context) AppTraces.INSTANCE.getApplication(), "agreement_privacy_update_content_2"), string, string2));
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(fromHtml);
            // Offsets are searched in the rendered text, so HTML tags don't shift them; a label
            // rendered at 10 with length 6 gets span 10 to 16. Each label must appear, since a
            // miss yields -1. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
            int b = StringsKt.indexOf((CharSequence) fromHtml, string, 0, false);
            spannableStringBuilder.setSpan(new UnderlineFreeClickSpan(view -> jumpToWeb(agreementUrl, false)), b, string.length() + b, 33);
            int b2 = StringsKt.indexOf((CharSequence) fromHtml, string2, 0, false);
            spannableStringBuilder.setSpan(new UnderlineFreeClickSpan(view -> jumpToWeb(privacyUrl, true)), b2, string2.length() + b2, 33);
            // The intro is plain text, but the first view still gets the movement method and a
            // transparent highlight.
            textView.setText(string3);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setHighlightColor(AppTraces.INSTANCE.getResources().getColor(R.color.transparent));
            if (textView2 != null) {
                textView2.setText(spannableStringBuilder);
            }
            if (textView2 != null) {
                textView2.setMovementMethod(LinkMovementMethod.getInstance());
            }
            if (textView2 != null) {
                textView2.setHighlightColor(AppTraces.INSTANCE.getResources().getColor(R.color.transparent));
            }
        }

        /**
         * Renders one paragraph with three links into a single view. The template takes the
         * agreement, permission and privacy labels in that order, and each link spans the first
         * occurrence of its label.
         */
        private final void bindFullServiceContent(TextView textView) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            String string = AppTraces.INSTANCE.getResources().getString(ResourceLoaderKt.getStringId((Context) AppTraces.INSTANCE.getApplication(), "china_game_full_service_agreement"));
            String string2 = AppTraces.INSTANCE.getResources().getString(ResourceLoaderKt.getStringId((Context) AppTraces.INSTANCE.getApplication(), "china_game_full_service_permission"));
            String string3 = AppTraces.INSTANCE.getResources().getString(ResourceLoaderKt.getStringId((Context) AppTraces.INSTANCE.getApplication(), "china_game_full_service_privacy"));
            Spanned fromHtml = Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(AppTraces.INSTANCE.getResources().getString(ResourceLoaderKt.getStringId((Context) AppTraces.INSTANCE.getApplication(), "china_game_full_service_privacy_and_agreement_new"), string, string2, string3), 0) : Html.fromHtml(AppTraces.INSTANCE.getResources().getString(ResourceLoaderKt.getStringId((Context) AppTraces.INSTANCE.getApplication(), "china_game_full_service_privacy_and_agreement_new"), string, string2, string3));
            int b = StringsKt.indexOf(fromHtml, string, 0, false);
            SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder(fromHtml);
            spannableStringBuilder2.setSpan(new UnderlineFreeClickSpan(view -> jumpToWeb(agreementUrl, false)), b, string.length() + b, 33);
            int b2 = StringsKt.indexOf(fromHtml, string2, 0, false);
            // This link opens no URL: openPermissionDesc is posted to the IO pool and then waits
            // for a visible activity.
            spannableStringBuilder2.setSpan(new UnderlineFreeClickSpan(view -> ThreadPoolManager.INSTANCE.executeIo(() -> openPermissionDesc())), b2, string2.length() + b2, 33);
            int b3 = StringsKt.indexOf(fromHtml, string3, 0, false);
            spannableStringBuilder2.setSpan(new UnderlineFreeClickSpan(view -> jumpToWeb(privacyUrl, true)), b3, string3.length() + b3, 33);
            // append copies the text and its spans into the empty builder.
            spannableStringBuilder.append(spannableStringBuilder2);
            textView.setText(spannableStringBuilder);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setHighlightColor(AppTraces.INSTANCE.getResources().getColor(R.color.transparent));
        }

        /**
         * Within one visible-activity callback, dismisses DialogHelper's current dialog and then
         * asks it to show the update dialog.
         */
        private static void openPermissionDesc() {
            LJointOperationService.INSTANCE.runOnVisible(activity -> {
                DialogHelper.INSTANCE.dismissDialog(activity);
                DialogHelper.INSTANCE.showUpdateDialog(activity);
                return Unit.INSTANCE;
            });
        }
    }
}

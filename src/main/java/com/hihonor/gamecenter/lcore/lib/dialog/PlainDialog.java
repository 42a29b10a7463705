/*
 * Supplies a plain centered dialog and a builder that creates it and renders its sub-message as
 * HTML.
 */
package com.hihonor.gamecenter.lcore.lib.dialog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public class PlainDialog extends CenteredDialog {
    public PlainDialog(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");

    }


    public static final class PlainDialogFactory extends DialogBuilder {

        public PlainDialogFactory(Context context) {
            super(context);
            Intrinsics.checkNotNullParameter(context, "context");
        }

        /**
         * Each call returns a new PlainDialog.
         */
        @Override
        public CenteredDialog getDialog(Context context) {
            return createPlainDialog(context);
        }

        public PlainDialog createPlainDialog(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return new PlainDialog(context);
        }


        /**
         * Fills only the default sub-message view. Null or empty text hides it; anything else is
         * shown after HTML parsing, so tags such as <b> render as styling.
         */
        @Override
        public void setSubMessage(TextView tvDefaultSubMessage, TextView tvNewPatternSubMessage,
                String subMessage, String extraMsg) {
            Intrinsics.checkNotNullParameter(tvDefaultSubMessage, "tvDefaultSubMessage");
            if (TextUtils.isEmpty(subMessage)) {
                tvDefaultSubMessage.setVisibility(View.GONE);
            } else {
                tvDefaultSubMessage.setVisibility(View.VISIBLE);
                tvDefaultSubMessage.setText(Html.fromHtml(subMessage));
            }
        }
    }
}

/*
 * Defines a plain BaseDialog subclass and a builder that creates it and shows just one
 * sub-message. The builder's bindSubMessages override renders the first message as HTML in the
 * default text view and ignores the other two views and the second message.
 */
package com.hihonor.gamecenter.lcore.dialog.dialogs;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class SubMessageDialog extends BaseDialog {

    public SubMessageDialog(Context context) {
        super(context);
    }

    public static final class SubMessageDialogFactory extends BaseDialogBuilder {
        /**
         * Create a dialog factory
         *
         * @param context to create
         */
        public SubMessageDialogFactory(Context context) {
            super(context);
        }

        /**
         * 创建对话框
         *
         * @param context 将传入当前的对话框上下文
         * @return 当前自定义弹框
         */
        @Override
        public BaseDialog newDialog(Context context) {
            // Delegates to createDialog so the builder's base type gets a BaseDialog and callers
            // can get the concrete type.
            return createDialog(context);
        }

        public SubMessageDialog createDialog(Context context) {
            return new SubMessageDialog(context);
        }

        @Override
        public void bindSubMessages(TextView tvDefaultSubMessage, TextView tvFirstSubMessage, TextView tvSecondSubMessage, String firstSubMessage, String secondSubMessage) {
            // TextUtils.isEmpty is true for null or "", and then the view is hidden rather than
            // left with stale text.
            if (TextUtils.isEmpty(firstSubMessage)) {
                tvDefaultSubMessage.setVisibility(View.GONE);
            } else {
                tvDefaultSubMessage.setVisibility(View.VISIBLE);
                // HTML markup in the message is rendered, so tags show as styling instead of
                // literal text.
                tvDefaultSubMessage.setText(Html.fromHtml(firstSubMessage));
            }
        }
    }
}

/*
 * Builds a queued yes/no dialog: fluent setters store title, texts, listeners and flags on the
 * builder, and buildDialog turns that state into an inflated layout with bound text, visibility
 * and button handlers. The layout is chosen from the privacy, toast and summary flags, and the
 * CN/EU flags decide which update-log or consent rows appear. For privacy dialogs in the EU market
 * the confirm button works in two stages: showingDefault lives on the builder and is shared by
 * buildDialog and the two button handlers, which flip it between the alternate and the normal
 * confirm text. Subclasses supply the concrete dialog through newDialog and fill the sub-message
 * views through bindSubMessages. queueItem builds the dialog lazily from its own activity, so
 * setters take effect if called before that task creates the dialog.
 */
package com.hihonor.gamecenter.lcore.dialog.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hihonor.gamecenter.constraintlayout.widget.ConstraintLayout;
import com.hihonor.gamecenter.constraintlayout.widget.Group;
import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.gcjointsdk.framework.PluginManager;
import com.hihonor.gamecenter.gcjointsdk.sdk.R;
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.gcjointsdk.utils.ResourceLoaderKt;
import com.hihonor.gamecenter.lcore.lib.dialog.queue.DialogTask;
import com.hihonor.gamecenter.lcore.lib.dialog.queue.QueuedDialog;
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 简单的提示对话框，可设定标题、信息，及yes/no按钮
 */
public abstract class BaseDialogBuilder<T extends BaseDialog> {
    /**
     * Holder instance only; the companion shown declares no members besides its constructors.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Empty or null hides the whole title layout in buildDialog; when absent, the message also
     * gets a large top padding instead.
     */
    @Nullable
    private String title;
    /**
     * Read twice: an empty summary selects the single-title layout for non-privacy, non-toast
     * dialogs, and a non-empty one is rendered as HTML or plain text depending on privacy and
     * summaryMode.
     */
    @Nullable
    private String summary;
    @Nullable
    private String message;
    /**
     * Invoked with DialogInterface.BUTTON_POSITIVE (-1) by the single confirm button, or by the
     * confirm button once any two-stage step is done; the dialog is not dismissed for it.
     */
    @Nullable
    private DialogInterface.OnClickListener positiveListener;
    /**
     * Invoked with BUTTON_NEGATIVE (-2) only after the cancel handler has already dismissed the
     * dialog.
     */
    @Nullable
    private DialogInterface.OnClickListener negativeListener;
    /**
     * Only reachable through the got-it view, which is wired only in the non-privacy CN/EU branch;
     * invoked with BUTTON_NEUTRAL (-3).
     */
    @Nullable
    private DialogInterface.OnClickListener neutralListener;
    /**
     * Confirm text for the first stage of a privacy EU dialog; only the three-argument
     * setPositiveButton assigns it, so otherwise that stage shows null text.
     */
    @Nullable
    private String altConfirmText;
    @Nullable
    private String confirmText;
    /**
     * Starts false in the constructor; when exactly TRUE it picks the image toast layout, but only
     * if privacy is not TRUE.
     */
    @Nullable
    private Boolean toastWithImage;
    @Nullable
    private Boolean toastWithButton;
    @NotNull
    private Context context;

    /**
     * With privacy TRUE it enables the two-stage confirm; with privacy not TRUE it shows the
     * update-info block just as isCn does.
     */
    @Nullable
    private Boolean euMarket;

    /**
     * For non-privacy dialogs it shows the update-info block; for privacy dialogs it pre-checks
     * both consent boxes and persists later changes.
     */
    private boolean isCn;

    /**
     * True means the confirm button is in its first stage showing altConfirmText. It is kept on
     * the builder, not the view, so a dialog rebuilt after the user reached the second stage opens
     * in that second stage.
     */
    private boolean showingDefault = true;

    /**
     * Compared with areEqual against true, so null behaves like false and gives the two-button
     * row.
     */
    @Nullable
    private Boolean singleButton = false;
    /**
     * Created once per builder; its dialog is built from the builder's fields at creation time,
     * not at construction.
     */
    @NotNull
    private final DialogTask<T> queueItem;

    /**
     * Only consulted for non-privacy dialogs: 1 renders the summary as HTML capped at three lines,
     * any other value sets it as plain text.
     */
    private int summaryMode;
    /**
     * Defaults to the gray color; a null value leaves the cancel button's own text color.
     */
    @Nullable
    private Integer cancelTextColor;

    /**
     * Defaults to the string found by the name "cancel" at runtime, so that resource name must
     * exist in the application.
     */
    private String cancelText;

    /**
     * Unboxed in buildDialog after a checkNotNull, so it must never be null; true shows name and
     * ID-card inputs with a submit button and hides confirm.
     */
    private Boolean showInputFields = false;

    private Boolean privacy = false;
    /**
     * UpdateInfoLayout中协议更新日志
     */
    private String agreementUpdateLog;
    /**
     * UpdateInfoLayout中隐私更新日志
     */
    private String privacyUpdateLog;
    /**
     * Passed with secondSubMessage to bindSubMessages; this class never renders either itself.
     */
    private String firstSubMessage;
    private String secondSubMessage;
    private String emptyText = "";

    /**
     * 灰色字
     */
    private Integer grayColor = AppTraces.INSTANCE.getResources().getColor(R.color.colorGray);

    /**
     * Returns the boxed value, which is null if setPrivacy(null) was called; callers should
     * compare with TRUE.
     */
    public final Boolean getPrivacy() {
        return privacy;
    }

    public final Boolean getEuMarket() {
        return euMarket;
    }

    /**
     * Not fluent; setPositiveButton(Integer, listener) uses it to overwrite the confirm text.
     */
    public final void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public final void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    /**
     * Resolves the default cancel text and color through AppTraces rather than the given context,
     * so the application resources must be ready before any builder is created.
     */
    public BaseDialogBuilder(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;

        cancelText = AppTraces.INSTANCE.getResources().getString(ResourceLoaderKt.getStringId(AppTraces.INSTANCE.getApplication(), "cancel"));
        cancelTextColor = AppTraces.INSTANCE.getResources().getColor(R.color.colorGray);

        privacy = false;
        euMarket = false;
        showInputFields = false;
        toastWithImage = false;
        toastWithButton = false;

        // createDialog defers to buildDialog with the task's current activity, so all setters
        // called before the queue creates the dialog are honoured.
        this.queueItem = new DialogTask<T>(null, 1, null) {
            @Override
            public T createDialog() {
                return buildActivityDialog();
            }

            public T buildActivityDialog() {
                BaseDialogBuilder<T> baseDialogBuilder = BaseDialogBuilder.this;
                Activity activity = getActivity();
                // Throws if the task has no activity yet, so the queue must attach one before
                // calling createDialog.
                Intrinsics.checkNotNull(activity);
                return baseDialogBuilder.buildDialog(activity);
            }
        };
    }

    @NotNull
    public final DialogTask<T> getQueueItem() {
        return queueItem;
    }

    @NotNull
    public final BaseDialogBuilder<T> setSingleButton(Boolean singleButton) {
        this.singleButton = singleButton;
        return this;
    }


    @NotNull
    public final BaseDialogBuilder<T> setPrivacy(Boolean privacy) {
        this.privacy = privacy;
        return this;
    }

    @NotNull
    public final BaseDialogBuilder<T> setEuMarket(Boolean euMarket) {
        this.euMarket = euMarket;
        return this;
    }

    @NotNull
    public final BaseDialogBuilder<T> setCn(boolean cn) {
        this.isCn = cn;
        return this;
    }

    /**
     * Called exactly once per buildDialog; the returned dialog receives the content view, window
     * background and button wiring from that method.
     */
    @NotNull
    public abstract T newDialog(@NotNull Context context);

    /**
     * Null clears the title; otherwise the id is resolved through AppTraces resources, not the
     * dialog's context.
     */
    @NotNull
    public final BaseDialogBuilder<T> setTitleRes( Integer resId) {
        String titleText;
        if (resId == null) {
            titleText = null;
        } else {
            int intValue = resId.intValue();
            titleText = AppTraces.INSTANCE.getResources().getString(intValue);
        }
        return setTitle(titleText);
    }

    @NotNull
    public final BaseDialogBuilder<T> setTitle(@Nullable String title) {
        this.title = title;
        return this;
    }

    /**
     * Default-argument bridge for setSummary: when bit 2 of defaultMask is set, htmlFormat is
     * replaced by 0 (plain text); a non-null handler throws. Example: mask 2 with htmlFormat 5
     * calls setSummary(summary, 0).
     */
    public static /* synthetic */ BaseDialogBuilder setSummary$default(BaseDialogBuilder baseDialogBuilder, String summary, int htmlFormat, int defaultMask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: subtitle");
        }
        if ((defaultMask & 2) != 0) {
            htmlFormat = 0;
        }

        return baseDialogBuilder.setSummary(summary, htmlFormat);
    }

    @NotNull
    public final BaseDialogBuilder<T> setSummary(@Nullable String summary, int htmlFormat) {
        this.summary = summary;
        this.summaryMode = htmlFormat;
        return this;
    }

    /**
     * Same resolution as setTitleRes: null clears the message, otherwise the text comes from
     * AppTraces resources.
     */
    @NotNull
    public final BaseDialogBuilder<T> setMessageRes(Integer resId) {
        String messageText;
        if (resId == null) {
            messageText = null;
        } else {
            int intValue = resId.intValue();
            messageText = AppTraces.INSTANCE.getResources().getString(intValue);
        }
        return setMessage(messageText);
    }


    @NotNull
    public final BaseDialogBuilder<T> setMessage(@Nullable String message) {
        this.message = message;
        return this;
    }

    /**
     * Null is stored as an empty string, which buildDialog treats as no agreement log and hides
     * its title and body.
     */
    @NotNull
    public final BaseDialogBuilder<T> setAgreementUpdateLog(String log) {
        if (log == null) {
            this.agreementUpdateLog = "";
        } else {
            this.agreementUpdateLog = log;
        }
        return this;
    }

    /**
     * Null becomes an empty string; together with the agreement log it decides whether the got-it
     * view or the confirm row is shown.
     */
    @NotNull
    public final BaseDialogBuilder<T> setPrivacyUpdateLog(String log) {
        if (log == null) {
            this.privacyUpdateLog = "";
        } else {
            this.privacyUpdateLog = log;
        }
        return this;
    }

    /**
     * A null textId keeps the current confirm text; the resource's CharSequence is cast to String,
     * so it must be plain, unstyled text.
     */
    @NotNull
    public final BaseDialogBuilder<T> setPositiveButton(Integer textId, @NotNull DialogInterface.OnClickListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        if (textId != null) {
            int intValue = textId.intValue();
            setConfirmText((String) AppTraces.INSTANCE.getResources().getText(intValue));
        }
        this.positiveListener = listener;
        return this;
    }


    /**
     * altTextId labels the first stage of a privacy EU confirm, textId the second stage and every
     * other case; both are cast to String.
     */
    @NotNull
    public final BaseDialogBuilder<T> setPositiveButton(int altTextId, int textId, @NotNull DialogInterface.OnClickListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.altConfirmText = (String) AppTraces.INSTANCE.getResources().getText(altTextId);
        this.confirmText = (String) AppTraces.INSTANCE.getResources().getText(textId);
        this.positiveListener = listener;
        return this;
    }

    @NotNull
    public final BaseDialogBuilder<T> setNeutralButton(@NotNull DialogInterface.OnClickListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.neutralListener = listener;
        return this;
    }

    /**
     * A null textId keeps the current cancel text, which by default is the "cancel" string.
     */
    @NotNull
    public final BaseDialogBuilder<T> setNegativeButton(Integer textId, @NotNull DialogInterface.OnClickListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        if (textId != null) {
            int intValue = textId.intValue();
            setCancelText((String) AppTraces.INSTANCE.getResources().getText(intValue));
        }
        this.negativeListener = listener;
        return this;
    }

    /**
     * textColor is a color resource id resolved through getColor, not a raw ARGB value.
     */
    @NotNull
    public final BaseDialogBuilder<T> setNegativeButton(int textId, int textColor, @NotNull DialogInterface.OnClickListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.cancelText = (String) AppTraces.INSTANCE.getResources().getText(textId);
        this.negativeListener = listener;
        this.cancelTextColor = AppTraces.INSTANCE.getResources().getColor(textColor);
        return this;
    }

    /**
     * Builds one fully wired dialog: picks and inflates a layout, looks up views by id, sets
     * visibility and text from the builder's fields, then attaches button handlers. Every chosen
     * layout must contain each id checked with checkNotNullExpressionValue, or that call throws.
     */
    public final T buildDialog(@NotNull Context context) {
        CharSequence summaryText;
        Intrinsics.checkNotNullParameter(context, "context");

        // Runs before any layout id is looked up or inflated for this context.
        PluginManager.INSTANCE.loadResource(context, "hihonor_gcjointsdk.img");
        T dialog = newDialog(context);
        Window window = dialog.getWindow();
        if (window != null) {
            // Leaves the window with no background of its own behind the inflated layout.
            window.setBackgroundDrawable(AppTraces.INSTANCE.getResources().getDrawable(R.color.transparent));
        }
        GCLog.Companion companion = GCLog.Companion;
        companion.i(Intrinsics.stringPlus("isPrivacy -> ", privacy));
        // Precedence is privacy, then image toast, then button toast, then summary. Example:
        // privacy false, both toasts false and summary "" selects the single-title layout; a
        // non-empty summary selects the union common layout.
        int layoutId = 0;
        Integer topPadding = null;
        if (Intrinsics.areEqual(privacy, true)) {
            companion.i("is privacy sign");
            layoutId = ResourceLoaderKt.getLayoutId(context, "gcjoint_sdk_dialog_union_privacy");
        } else {
            if (Intrinsics.areEqual(toastWithImage, true)) {
                layoutId = ResourceLoaderKt.getLayoutId(context, "gcjoint_sdk_toast_with_image");
            } else {
                if (Intrinsics.areEqual(toastWithButton, true)) {
                    layoutId = ResourceLoaderKt.getLayoutId(context, "gcjoint_sdk_toast_with_button");
                } else {
                    if (TextUtils.isEmpty(summary)) {
                        companion.i("is privacy update");
                        layoutId = ResourceLoaderKt.getLayoutId(context, "gcjoint_sdk_dialog_common_single_title");
                    } else {
                        layoutId = ResourceLoaderKt.getLayoutId(context, "gcjoint_sdk_dialog_union_common");
                    }
                }
            }
        }

        // Inflated without a parent, so the root's layout params come from the FrameLayout wrapper
        // added below.
        View rootView = LayoutInflater.from(context).inflate(layoutId, null);

        ViewGroup dialogContent = new FrameLayout(context);
        // -1 is MATCH_PARENT in both directions, so the wrapper fills the dialog window.
        dialogContent.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));

        dialog.setContentView(dialogContent);
        dialogContent.addView(rootView);
        // Back presses and outside touches do not close it; in the code shown only the cancel
        // handler dismisses, so positive and neutral listeners must dismiss themselves if needed.
        dialog.setCancelable(false);
        View titleLayout = rootView.findViewById(R.id.layout_title);
        Intrinsics.checkNotNullExpressionValue(titleLayout, "view.findViewById(R.id.layout_title)");
        View titleView = rootView.findViewById(R.id.hwdialogpattern_title);
        Intrinsics.checkNotNullExpressionValue(titleView, "view.findViewById(R.id.hwdialogpattern_title)");
        TextView titleTv = (TextView) titleView;
        View summaryView = rootView.findViewById(R.id.hwdialogpattern_summary);
        Intrinsics.checkNotNullExpressionValue(summaryView, "view.findViewById(R.id.hwdialogpattern_summary)");
        TextView summaryTv = (TextView) summaryView;
        View subMessageView = rootView.findViewById(R.id.tv_sub_message);
        Intrinsics.checkNotNullExpressionValue(subMessageView, "view.findViewById(R.id.tv_sub_message)");
        TextView submessageTv = (TextView) subMessageView;
        // Not null-checked because some layouts lack this view; every later use guards for null.
        TextView candidateSubmessageTv = (TextView) rootView.findViewById(R.id.tv_candidate_sub_message);
        View messageView = rootView.findViewById(R.id.tv_message);
        Intrinsics.checkNotNullExpressionValue(messageView, "view.findViewById(R.id.tv_message)");
        TextView messageTv = (TextView) messageView;
        View cancelView = rootView.findViewById(R.id.btn_cancel);
        Intrinsics.checkNotNullExpressionValue(cancelView, "view.findViewById(R.id.btn_cancel)");
        Button cancelBtn = (Button) cancelView;
        View confirmView = rootView.findViewById(R.id.btn_confirm);
        Intrinsics.checkNotNullExpressionValue(confirmView, "view.findViewById(R.id.btn_confirm)");
        Button confirmBtn = (Button) confirmView;
        if (!Intrinsics.areEqual(privacy, true)) {
            GCLog.Companion.i("isCn -> " + this.isCn + ",isEuMarket -> " + this.euMarket);
            // The update-info block is only configured for CN or EU; otherwise its views keep
            // their layout defaults.
            if (this.isCn || Intrinsics.areEqual(this.euMarket, true)) {
                View updateInfoView = rootView.findViewById(R.id.cl_update_info);
                Intrinsics.checkNotNullExpressionValue(updateInfoView, "view.findViewById(R.id.cl_update_info)");
                ConstraintLayout clUpdateInfo = (ConstraintLayout) updateInfoView;
                View confirmLayoutView = rootView.findViewById(R.id.cl_confirm);
                Intrinsics.checkNotNullExpressionValue(confirmLayoutView, "view.findViewById(R.id.cl_confirm)");
                ConstraintLayout clConfirm = (ConstraintLayout) confirmLayoutView;
                View gotItView = rootView.findViewById(R.id.got_it);
                Intrinsics.checkNotNullExpressionValue(gotItView, "view.findViewById(R.id.got_it)");
                TextView gotIt = (TextView) gotItView;
                View agreementTitleView = rootView.findViewById(R.id.tv_agreement_update_log_title);
                Intrinsics.checkNotNullExpressionValue(agreementTitleView, "view.findViewById(R.id.t\u2026reement_update_log_title)");
                TextView agreementUpdateTitle = (TextView) agreementTitleView;
                View agreementLogView = rootView.findViewById(R.id.tv_agreement_update_log);
                Intrinsics.checkNotNullExpressionValue(agreementLogView, "view.findViewById(R.id.tv_agreement_update_log)");
                TextView agreementUpdateLogTv = (TextView) agreementLogView;
                View privacyTitleView = rootView.findViewById(R.id.tv_privacy_update_log_title);
                Intrinsics.checkNotNullExpressionValue(privacyTitleView, "view.findViewById(R.id.t\u2026privacy_update_log_title)");
                TextView privacyUpdateTitle = (TextView) privacyTitleView;
                View privacyLogView = rootView.findViewById(R.id.tv_privacy_update_log);
                Intrinsics.checkNotNullExpressionValue(privacyLogView, "view.findViewById(R.id.tv_privacy_update_log)");
                TextView privacyUpdateLogTv = (TextView) privacyLogView;
                agreementUpdateLogTv.setText(agreementUpdateLog);
                privacyUpdateLogTv.setText(privacyUpdateLog);
                // Visibility table: both logs empty hides the info block and got-it while keeping
                // the confirm row; only the privacy log present shows it with got-it and hides the
                // confirm row; an agreement log present shows it, shows the privacy log if
                // non-empty, and hides got-it.
                boolean isPrivacyUpdateLogEmpty = TextUtils.isEmpty(privacyUpdateLog);
                boolean isAgreementUpdateLogEmpty = TextUtils.isEmpty(agreementUpdateLog);
                clUpdateInfo.setVisibility(View.VISIBLE);
                clConfirm.setVisibility(View.VISIBLE);
                if (isAgreementUpdateLogEmpty) {
                    agreementUpdateTitle.setVisibility(View.GONE);
                    agreementUpdateLogTv.setVisibility(View.GONE);
                    if (isPrivacyUpdateLogEmpty) {
                        privacyUpdateTitle.setVisibility(View.GONE);
                        privacyUpdateLogTv.setVisibility(View.GONE);
                        clUpdateInfo.setVisibility(View.GONE);
                        gotIt.setVisibility(View.GONE);
                    } else {
                        privacyUpdateTitle.setVisibility(View.VISIBLE);
                        privacyUpdateLogTv.setVisibility(View.VISIBLE);
                        gotIt.setVisibility(View.VISIBLE);
                        clConfirm.setVisibility(View.GONE);

                    }
                } else {
                    agreementUpdateTitle.setVisibility(View.VISIBLE);
                    agreementUpdateLogTv.setVisibility(View.VISIBLE);
                    if (isPrivacyUpdateLogEmpty) {
                        privacyUpdateTitle.setVisibility(View.GONE);
                        privacyUpdateLogTv.setVisibility(View.GONE);
                    } else {
                        privacyUpdateTitle.setVisibility(View.VISIBLE);
                        privacyUpdateLogTv.setVisibility(View.VISIBLE);
                    }
                    gotIt.setVisibility(View.GONE);
                }
                // Wired regardless of visibility; only a visible got-it view can be tapped.
                gotIt.setOnClickListener(view -> onNeutralClick(this, dialog, view));
            }

        } else {
            View clActivityNotify = rootView.findViewById(R.id.cl_activity_notify);
            Intrinsics.checkNotNullExpressionValue(clActivityNotify, "view.findViewById(R.id.cl_activity_notify)");
            ConstraintLayout constraintLayoutActivityNotify = (ConstraintLayout) clActivityNotify;
            View clPerson = rootView.findViewById(R.id.cl_person);
            Intrinsics.checkNotNullExpressionValue(clPerson, "view.findViewById(R.id.cl_person)");
            ConstraintLayout clPersonContent = (ConstraintLayout) clPerson;
            View cbActivityNotify = rootView.findViewById(R.id.cb_activity_notify);
            Intrinsics.checkNotNullExpressionValue(cbActivityNotify, "view.findViewById(R.id.cb_activity_notify)");
            CheckBox activityNotifyCheckBox = (CheckBox) cbActivityNotify;
            View cbPerson = rootView.findViewById(R.id.cb_person);
            Intrinsics.checkNotNullExpressionValue(cbPerson, "view.findViewById(R.id.cb_person)");
            CheckBox personCheckBox = (CheckBox) cbPerson;
            // Both consent rows are hidden in either case; only CN also pre-checks both boxes and
            // persists changes.
            if (isCn) {
                constraintLayoutActivityNotify.setVisibility(View.GONE);
                clPersonContent.setVisibility(View.GONE);
                // Checked before listeners are attached, so the initial state does not write the
                // preferences.
                activityNotifyCheckBox.setChecked(true);
                personCheckBox.setChecked(true);

                activityNotifyCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    onNotificationsChanged(buttonView, isChecked);
                });

                personCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    onPersonaliseChanged(buttonView, isChecked);
                });
            } else {
                constraintLayoutActivityNotify.setVisibility(View.GONE);
                clPersonContent.setVisibility(View.GONE);
            }
        }
        Intrinsics.checkNotNull(showInputFields);
        if (showInputFields) {
            // These views are not null-checked, so any layout used with input fields must contain
            // them.
            Button btnSubmit = (Button) rootView.findViewById(R.id.btn_submit);
            EditText edName = (EditText) rootView.findViewById(R.id.tv_name);
            EditText edIdentityCard = (EditText) rootView.findViewById(R.id.tv_identity_card);
            edName.setVisibility(View.VISIBLE);
            edIdentityCard.setVisibility(View.VISIBLE);

            cancelBtn.setVisibility(View.VISIBLE);
            confirmBtn.setVisibility(View.GONE);
            btnSubmit.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(title)) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }

        // A privacy dialog renders any non-empty summary as HTML without a line cap; other dialogs
        // use HTML with three lines only when summaryMode is 1.
        if (TextUtils.isEmpty(summary)) {
            summaryTv.setVisibility(View.GONE);
        } else if (Intrinsics.areEqual(privacy, true)) {
            summaryTv.setVisibility(View.VISIBLE);
            // API 24 added the flags overload; 0 is legacy mode, and older versions use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= 24) {
                summaryText = new SpannableStringBuilder(new SpannableString(Html.fromHtml(summary, 0)));
            } else {
                summaryText = new SpannableStringBuilder(new SpannableString(Html.fromHtml(summary)));
            }
            summaryTv.setText(summaryText);
        } else {
            summaryTv.setVisibility(View.VISIBLE);
            if (this.summaryMode == 1) {
                if (Build.VERSION.SDK_INT >= 24) {
                    summaryText = new SpannableStringBuilder(new SpannableString(Html.fromHtml(summary, 0)));
                } else {
                    summaryText = new SpannableStringBuilder(new SpannableString(Html.fromHtml(summary)));
                }
                summaryTv.setText(summaryText);
                summaryTv.setMaxLines(3);
            } else {
                summaryTv.setText(summary);
            }
        }
        if (TextUtils.isEmpty(message)) {
            messageTv.setVisibility(View.GONE);
        } else {
            messageTv.setVisibility(View.VISIBLE);
            messageTv.setText(message);
            // Without a title the message gets the large dialog padding on top, with a title it
            // gets 0; if resources are null the padding is left untouched.
            if (TextUtils.isEmpty(title)) {
                Resources resources = AppTraces.INSTANCE.getResources();
                if (resources == null) {
                    topPadding = null;
                } else {
                    topPadding = Integer.valueOf((int) resources.getDimension(R.dimen.dialog_padding_large));
                }
            } else {
                topPadding = 0;
            }
            if (topPadding != null) {
                messageTv.setPadding(0, topPadding.intValue(), 0, 0);
            }
        }

        // Privacy layouts get null for the second TextView; all other layouts must contain
        // tv_sub_message_2.
        if (Intrinsics.areEqual(privacy, true)) {
            bindSubMessages(submessageTv, null, candidateSubmessageTv, firstSubMessage, secondSubMessage);
        } else {
            View secondSubMessageView = rootView.findViewById(R.id.tv_sub_message_2);
            Intrinsics.checkNotNullExpressionValue(secondSubMessageView, "view.findViewById(R.id.tv_sub_message_2)");
            bindSubMessages(submessageTv, (TextView) secondSubMessageView, candidateSubmessageTv, firstSubMessage, secondSubMessage);
        }
        // Single-button mode hides the button group and shows confirmText, never altConfirmText,
        // and skips the two-stage logic by calling onPositiveClick.
        if (Intrinsics.areEqual(singleButton, true)) {
            View groupBtnView = rootView.findViewById(R.id.group_btn);
            Intrinsics.checkNotNullExpressionValue(groupBtnView, "view.findViewById(R.id.group_btn)");
            Group groupBottomBtn = (Group) groupBtnView;
            View singleConfirmView = rootView.findViewById(R.id.btn_single_confirm);
            Intrinsics.checkNotNullExpressionValue(singleConfirmView, "view.findViewById(R.id.btn_single_confirm)");
            Button btnConfirm = (Button) singleConfirmView;
            groupBottomBtn.setVisibility(View.GONE);
            btnConfirm.setVisibility(View.VISIBLE);
            btnConfirm.setText(this.confirmText);
            btnConfirm.setOnClickListener(view -> onPositiveClick(this, dialog, view));
        } else {
            confirmBtn.setVisibility(View.VISIBLE);
            confirmBtn.setVisibility(View.VISIBLE);

            // First stage of a privacy EU dialog: alternate text, default sub-message shown,
            // candidate hidden; the handlers below move between stages.
            if (Intrinsics.areEqual(privacy, true) && Intrinsics.areEqual(euMarket, true) && this.showingDefault) {
                confirmBtn.setText(this.altConfirmText);
                submessageTv.setVisibility(View.VISIBLE);
                if (candidateSubmessageTv != null) {
                    candidateSubmessageTv.setVisibility(View.GONE);
                }
            } else {
                confirmBtn.setText(this.confirmText);
            }
            // Handlers get the builder and views so they can change text and visibility in place
            // without rebuilding.
            confirmBtn.setOnClickListener(view -> onFirstButtonClick(this, confirmBtn, submessageTv, candidateSubmessageTv, dialog, view));
            cancelBtn.setText(this.cancelText);
            Integer textColor = this.cancelTextColor;
            if (textColor != null) {
                cancelBtn.setTextColor(textColor.intValue());
            }
            cancelBtn.setOnClickListener(view -> onSecondButtonClick(this, confirmBtn, submessageTv, candidateSubmessageTv, dialog, view));
        }
        return dialog;
    }

    /**
     * Persists the new choice, then logs the value read back from the store.
     */
    private static final void onNotificationsChanged(CompoundButton compoundButton, boolean isChecked) {
        GcPreferenceStore.INSTANCE.setShowNotifications(isChecked);
        GCLog.Companion.i(Intrinsics.stringPlus("choose isShowNotifications -> ", Boolean.valueOf(GcPreferenceStore.INSTANCE.isShowNotifications2())));
    }

    /**
     * Same pattern as onNotificationsChanged for the personalised recommendation preference.
     */
    private static final void onPersonaliseChanged(CompoundButton compoundButton, boolean isChecked) {
        GcPreferenceStore.INSTANCE.setGamePersonaliseRecommend(isChecked);
        GCLog.Companion.i(Intrinsics.stringPlus("choose isGamePersonaliseRecommend -> ", Boolean.valueOf(GcPreferenceStore.INSTANCE.isGamePersonaliseRecommend2())));
    }

    /**
     * Subclasses fill the sub-message views; secondSubMessageTv is null for privacy dialogs and
     * candidateSubMessage is null when the layout lacks it.
     */
    public abstract void bindSubMessages(@NotNull TextView subMessage, @Nullable TextView secondSubMessageTv, @Nullable TextView candidateSubMessage, @Nullable String firstSubMessage, @Nullable String secondSubMessage);

    /**
     * Forwards to the neutral listener with BUTTON_NEUTRAL (-3) and does not dismiss.
     */
    private static final void onNeutralClick(BaseDialogBuilder<?> builder, BaseDialog dialog, View view) {
        Intrinsics.checkNotNullParameter(builder, "builder");
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        DialogInterface.OnClickListener onClickListener = builder.neutralListener;
        if (onClickListener != null) {
            onClickListener.onClick(dialog, -3);
        }
    }

    /**
     * Forwards to the positive listener with BUTTON_POSITIVE (-1) and does not dismiss.
     */
    private static final void onPositiveClick(BaseDialogBuilder<?> builder, BaseDialog dialog, View view) {
        Intrinsics.checkNotNullParameter(builder, "builder");
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        DialogInterface.OnClickListener onClickListener = builder.positiveListener;
        if (onClickListener != null) {
            onClickListener.onClick(dialog, -1);
        }
    }

    /**
     * Trace for privacy and EU TRUE: the button first shows altConfirmText; the first tap shows
     * confirmText, sets showingDefault false and swaps the sub-messages without calling any
     * listener; the next tap reaches the positive listener with -1.
     */
    private static final void onFirstButtonClick(BaseDialogBuilder<?> builder, Button btnConfirm, TextView defaultSubmessageTv, TextView candidateSubmessageTv, BaseDialog dialog, View view) {
        Intrinsics.checkNotNullParameter(builder, "builder");
        Intrinsics.checkNotNullParameter(btnConfirm, "btnConfirm");
        Intrinsics.checkNotNullParameter(defaultSubmessageTv, "defaultSubmessageTv");
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        if (Intrinsics.areEqual(builder.privacy, true) && Intrinsics.areEqual(builder.euMarket, true) && builder.showingDefault) {
            btnConfirm.setText(builder.confirmText);
            builder.showingDefault = false;
            defaultSubmessageTv.setVisibility(View.GONE);
            if (candidateSubmessageTv != null) {
                candidateSubmessageTv.setVisibility(View.VISIBLE);
            }
            return;
        }
        DialogInterface.OnClickListener onClickListener = builder.positiveListener;
        if (onClickListener != null) {
            onClickListener.onClick(dialog, -1);
        }
    }

    /**
     * In the second stage of a privacy EU dialog, cancel goes back to the first stage without
     * closing; otherwise it dismisses first and then calls the negative listener with -2.
     */
    private static final void onSecondButtonClick(BaseDialogBuilder<?> builder, Button btnConfirm, TextView defaultSubmessageTv, TextView candidateSubmessageTv, BaseDialog dialog, View view) {
        Intrinsics.checkNotNullParameter(builder, "builder");
        Intrinsics.checkNotNullParameter(btnConfirm, "btnConfirm");
        Intrinsics.checkNotNullParameter(defaultSubmessageTv, "defaultSubmessageTv");
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        if (Intrinsics.areEqual(builder.privacy, true) && Intrinsics.areEqual(builder.euMarket, true) && !builder.showingDefault) {
            btnConfirm.setText(builder.altConfirmText);
            builder.showingDefault = true;
            defaultSubmessageTv.setVisibility(View.VISIBLE);
            if (candidateSubmessageTv != null) {
                candidateSubmessageTv.setVisibility(View.GONE);
            }
            return;
        }
        dialog.dismiss();
        DialogInterface.OnClickListener onClickListener = builder.negativeListener;
        if (onClickListener != null) {
            onClickListener.onClick(dialog, -2);
        }
    }

    /**
     * Only a private constructor plus one taking the Kotlin default-constructor marker; no state
     * or methods.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

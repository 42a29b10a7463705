/*
 * Collects dialog texts, flags and button listeners through chained setters, then builds and wires
 * the dialog only when the queued task asks for it. create() hands out a DialogTask whose
 * createDialog calls back into this builder with the task's activity, so all setters must run
 * before the task builds. createDialog picks one of three layouts, fills the title, subtitle and
 * message views, and attaches the button handlers. Subclasses supply the dialog instance through
 * getDialog and decide how the two sub-messages are shown through setSubMessage. In the EU privacy
 * case, the isFirstPage field is shared by the confirm and cancel handlers to switch between two
 * pages.
 */
package com.hihonor.gamecenter.lcore.lib.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import com.hihonor.gamecenter.constraintlayout.widget.ConstraintLayout
import com.hihonor.gamecenter.constraintlayout.widget.Group
import com.hihonor.gamecenter.gcjointsdk.app.AppTraces
import com.hihonor.gamecenter.gcjointsdk.sdk.R
import com.hihonor.gamecenter.gcjointsdk.utils.getLayoutId
import com.hihonor.gamecenter.gcjointsdk.utils.getStringId
import com.hihonor.gamecenter.lcore.lib.dialog.queue.DialogTask
import com.hihonor.gamecenter.lcore.lib.dialog.queue.QueuedDialog

/**
 * 功能描述: Dialog 构造器
 */
abstract class DialogBuilder<T : CenteredDialog>(var context: Context) {

    var title: String? = null
    var message: String? = null
    var subtitle: String? = null
    /**
     * Only used when isPrivacy is not true. TEXT_TYPE_HTML renders the subtitle as HTML, and any
     * other value shows it as plain text.
     */
    var subtitleType: Int = TEXT_TYPE_NORMAL
    var confirmBtnText: String? = null
    /**
     * Defaults to the app's "cancel" string, which is looked up by resource name when the builder
     * is constructed.
     */
    var cancelBtnText: String? =
        AppTraces.resources.getString(getStringId(AppTraces.application, "cancel"))
    /**
     * Defaults to gray. When null, createDialog leaves the cancel button's text color unchanged.
     */
    var cancelBtnColor: Int? = AppTraces.resources?.getColor(R.color.colorGray)
    /**
     * Read and flipped by both click handlers in createDialog. It starts true and createDialog
     * never resets it, so a later build opens on whichever page was last shown.
     */
    private var isFirstPage = true

    var cancelable: Boolean = false
    var confirmBtnListener: DialogInterface.OnClickListener? = null
    var cancelBtnListener: DialogInterface.OnClickListener? = null

    /**
     * These three flags are nullable, and every check compares with == true, so null acts like
     * false.
     */
    var isForced: Boolean? = false
    var isPrivacy: Boolean? = false
    var isEuMarket: Boolean? = false
    var defaultSubMessage: String? = null
    /**
     * No setter here assigns this. It is only passed to setSubMessage and made visible on the
     * second EU privacy page.
     */
    var candidateSubMessage: String? = null
    /**
     * Set only by privacyPositiveButton. It labels the confirm button on the first EU privacy
     * page.
     */
    var nextBtnText: String? = null

    /**
     * The dialog is built lazily, when the host calls buildDialog. activity!! throws
     * if the task has no activity at that point.
     */
    private val task = object : DialogTask<T>() {

        override fun createDialog(): T = this@DialogBuilder.createDialog(activity!!)
    }

    /**
     * Returns the same task instance on every call, so repeated calls do not create new tasks.
     */
    fun create(): DialogTask<T> = task

    /**
     * Each flag setter returns this builder so calls can be chained.
     */
    fun isForcibly(isForced: Boolean?): DialogBuilder<T> {
        this.isForced = isForced
        return this
    }

    fun isPrivacy(isPrivacy: Boolean?): DialogBuilder<T> {
        this.isPrivacy = isPrivacy
        return this
    }

    fun isEuMarket(isEuMarket: Boolean?): DialogBuilder<T> {
        this.isEuMarket = isEuMarket
        return this
    }

    fun title(titleId: Int?): DialogBuilder<T> {
        // A null id passes null on, which clears the title and makes createDialog hide the title
        // bar.
        return title(titleId?.let { AppTraces.resources.getString(it) })
    }

    fun title(title: String?): DialogBuilder<T> {
        this.title = title
        return this
    }

    /**
     * The String overload called below assigns subtitleType again, so that value is what takes
     * effect.
     */
    fun subtitle(subtitleId: Int?, subtitleType: Int = TEXT_TYPE_NORMAL): DialogBuilder<T> {
        this.subtitleType = subtitleType
        val text = subtitleId?.let { AppTraces.resources.getString(it) }
        return subtitle(text, subtitleType)
    }

    fun subtitle(subtitle: String?, subtitleType: Int = TEXT_TYPE_NORMAL): DialogBuilder<T> {
        this.subtitle = subtitle
        this.subtitleType = subtitleType
        return this
    }

    fun message(messageId: Int?): DialogBuilder<T> {
        return message(messageId?.let { AppTraces.resources.getString(it) })
    }

    fun message(message: String?): DialogBuilder<T> {
        this.message = message
        return this
    }

    fun subMessage(subMessageId: Int?): DialogBuilder<T> {
        return subMessage(subMessageId?.let { AppTraces.resources.getString(it) })
    }

    /**
     * Only the default sub-message is set here; the candidate one stays as it is.
     */
    fun subMessage(defaultSubMessage: String?): DialogBuilder<T> {
        this.defaultSubMessage = defaultSubMessage
        return this
    }

    fun positiveButton(confirmBtnText: String?, listener: DialogInterface.OnClickListener): DialogBuilder<T> {
        this.confirmBtnText = confirmBtnText
        confirmBtnListener = listener
        return this
    }

    fun positiveButton(textId: Int?, listener: DialogInterface.OnClickListener): DialogBuilder<T> {
        // A null textId keeps the current label but still replaces the listener.
        textId?.let { confirmBtnText = AppTraces.resources.getText(it) as String }
        confirmBtnListener = listener
        return this
    }

    /**
     * Sets both labels used by the EU privacy flow: nextBtnText on page one and confirmBtnText on
     * page two.
     */
    fun privacyPositiveButton(
        nextTextId: Int,
        confirmTextId: Int,
        listener: DialogInterface.OnClickListener
    ): DialogBuilder<T> {
        nextBtnText = AppTraces.resources.getText(nextTextId) as String
        confirmBtnText = AppTraces.resources.getText(confirmTextId) as String
        confirmBtnListener = listener
        return this
    }

    fun negativeButton(text: String, listener: DialogInterface.OnClickListener): DialogBuilder<T> {
        cancelBtnText = text
        cancelBtnListener = listener
        return this
    }

    fun negativeButton(textId: Int?, listener: DialogInterface.OnClickListener): DialogBuilder<T> {
        textId?.let { cancelBtnText = AppTraces.resources.getText(it) as String }
        cancelBtnListener = listener
        return this
    }

    /**
     * Besides the text and listener, this overload also replaces the cancel button's text color.
     */
    fun negativeButton(textId: Int, colorId: Int, listener: DialogInterface.OnClickListener): DialogBuilder<T> {
        cancelBtnText = AppTraces.resources.getText(textId) as String
        cancelBtnListener = listener
        cancelBtnColor = AppTraces.resources?.getColor(colorId)
        return this
    }

    /**
     * Called through the task's createDialog. It reads the builder's current fields, so later
     * setter calls have no effect on a dialog that has already been built.
     */
    fun createDialog(context: Context): T {
        val dialog = getDialog(context)
        // A transparent window background means only the inflated layout is visible.
        dialog.window?.setBackgroundDrawable(AppTraces.resources.getDrawable(R.color.transparent))
        val commonLayoutId = getLayoutId(AppTraces.application, "gcjoint_sdk_dialog_union_common")
        val contentLayoutId = if (isPrivacy == true) {
            getLayoutId(AppTraces.application, "gcjoint_sdk_dialog_union_privacy")
        } else {
            commonLayoutId
        }
        // An empty subtitle always selects the single-title layout, whatever isPrivacy is. For
        // example, subtitle "x" with isPrivacy true selects the privacy layout, and with isPrivacy
        // false it selects the common layout.
        val layoutId = if (TextUtils.isEmpty(subtitle)) {
            getLayoutId(AppTraces.application, "gcjoint_sdk_dialog_common_single_title")
        } else {
            contentLayoutId
        }
        val view = LayoutInflater.from(context).inflate(layoutId, null)
        // The inflated view is wrapped in a full-size FrameLayout that becomes the dialog's
        // content.
        val container = FrameLayout(context)
        container.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog.setContentView(container)
        container.addView(view)
        // The dialog is set non-cancelable on every build, whatever the cancelable field holds.
        dialog.setCancelable(false)

        // Because of the !! calls, every layout that can be chosen must contain these ids. Only
        // tv_candidate_sub_message may be missing.
        val layoutTitle: ConstraintLayout = view.findViewById(R.id.layout_title)!!
        val tvTitle: TextView = view.findViewById(R.id.hwdialogpattern_title)!!
        val tvSummary: TextView = view.findViewById(R.id.hwdialogpattern_summary)!!
        val tvDefaultSubMessage: TextView = view.findViewById(R.id.tv_sub_message)!!
        val tvCandidateSubMessage: TextView? = view.findViewById(R.id.tv_candidate_sub_message)
        val tvMessage: TextView = view.findViewById(R.id.tv_message)!!
        val btnCancel: Button = view.findViewById(R.id.btn_cancel)!!
        val btnConfirm: Button = view.findViewById(R.id.btn_confirm)!!
        btnConfirm.visibility = View.VISIBLE

        if (TextUtils.isEmpty(title)) {
            layoutTitle.visibility = View.GONE
        } else {
            layoutTitle.visibility = View.VISIBLE
            tvTitle.text = title
        }

        if (TextUtils.isEmpty(subtitle)) {
            tvSummary.visibility = View.GONE
        } else if (isPrivacy == true) {
            tvSummary.visibility = View.VISIBLE
            // API 24 and above use the fromHtml overload that takes flags. Older versions use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvSummary.text = SpannableStringBuilder(
                    SpannableString(Html.fromHtml(subtitle, Html.FROM_HTML_MODE_LEGACY))
                )
            } else {
                tvSummary.text = SpannableStringBuilder(SpannableString(Html.fromHtml(subtitle)))
            }
        } else {
            tvSummary.visibility = View.VISIBLE
            if (subtitleType == TEXT_TYPE_HTML) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tvSummary.text = SpannableStringBuilder(
                        SpannableString(Html.fromHtml(subtitle, Html.FROM_HTML_MODE_LEGACY))
                    )
                } else {
                    tvSummary.text = SpannableStringBuilder(SpannableString(Html.fromHtml(subtitle)))
                }
                // Only HTML subtitles in non-privacy dialogs are limited to three lines.
                tvSummary.maxLines = 3
            } else {
                tvSummary.text = subtitle
            }
        }

        if (TextUtils.isEmpty(message)) {
            tvMessage.visibility = View.GONE
        } else {
            tvMessage.visibility = View.VISIBLE
            tvMessage.text = message
            // 无标题时消息需要额外的顶部间距
            val topPadding: Int? = if (TextUtils.isEmpty(title)) {
                AppTraces.resources?.getDimension(R.dimen.dialog_padding_large)?.toInt()
            } else {
                0
            }
            // setPadding also sets the left, right and bottom padding to 0. If resources is null,
            // topPadding is null and the padding stays as it was.
            topPadding?.let { tvMessage.setPadding(0, it, 0, 0) }
        }

        // This runs before the button setup, so the EU first-page branch below can override the
        // sub-message visibility that the subclass sets here.
        setSubMessage(tvDefaultSubMessage, tvCandidateSubMessage, defaultSubMessage, candidateSubMessage)

        // Forced mode replaces the button group with a single confirm button. There is no cancel
        // handler, and clicking confirm only notifies the listener without dismissing the dialog.
        if (isForced == true) {
            val groupBtn: Group = view.findViewById(R.id.group_btn)!!
            val btnSingleConfirm: Button = view.findViewById(R.id.btn_single_confirm)!!
            groupBtn.visibility = View.GONE
            btnSingleConfirm.visibility = View.VISIBLE
            btnSingleConfirm.text = confirmBtnText
            btnSingleConfirm.setOnClickListener {
                confirmBtnListener?.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
            }
        } else {
            // 欧盟隐私弹窗分两页：第一页显示“下一步”，第二页显示确认按钮
            if (isPrivacy == true && isEuMarket == true && isFirstPage) {
                btnConfirm.text = nextBtnText
                tvDefaultSubMessage.visibility = View.VISIBLE
                tvCandidateSubMessage?.visibility = View.GONE
            } else {
                btnConfirm.text = confirmBtnText
            }
            // isFirstPage is checked at click time. On the EU first page a click only moves to
            // page two, and the next click notifies the listener with BUTTON_POSITIVE without
            // dismissing the dialog.
            btnConfirm.setOnClickListener {
                if (isPrivacy == true && isEuMarket == true && isFirstPage) {
                    btnConfirm.text = confirmBtnText
                    isFirstPage = false
                    tvDefaultSubMessage.visibility = View.GONE
                    tvCandidateSubMessage?.visibility = View.VISIBLE
                } else {
                    confirmBtnListener?.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
                }
            }
            btnCancel.text = cancelBtnText
            // The property is copied to a local so it can be smart-cast to a non-null Int.
            val cancelBtnColor = this.cancelBtnColor
            if (cancelBtnColor != null) {
                btnCancel.setTextColor(cancelBtnColor)
            }
            // On the EU second page, cancel goes back to page one instead of closing. Otherwise it
            // dismisses the dialog first and then notifies the listener with BUTTON_NEGATIVE.
            btnCancel.setOnClickListener {
                if (isPrivacy == true && isEuMarket == true && !isFirstPage) {
                    btnConfirm.text = nextBtnText
                    isFirstPage = true
                    tvDefaultSubMessage.visibility = View.VISIBLE
                    tvCandidateSubMessage?.visibility = View.GONE
                } else {
                    dialog.dismiss()
                    cancelBtnListener?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
                }
            }
        }
        return dialog
    }

    /**
     * Returns the dialog instance that createDialog fills. Its window and content view are
     * replaced here.
     */
    abstract fun getDialog(context: Context): T

    /**
     * candidateView is null when the inflated layout has no candidate sub-message view.
     */
    abstract fun setSubMessage(
        defaultView: TextView,
        candidateView: TextView?,
        defaultSubMessage: String?,
        candidateSubMessage: String?
    )

    companion object {
        // The default subtitle type, under which the subtitle is set as plain text.
        const val TEXT_TYPE_NORMAL: Int = 0

        /**
         * 文本类型为HTML语言
         */
        const val TEXT_TYPE_HTML: Int = 1
    }
}

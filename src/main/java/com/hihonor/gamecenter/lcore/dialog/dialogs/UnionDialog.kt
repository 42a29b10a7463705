/*
 * Queued dialog at the top of the screen that shows either a welcome line with the user's
 * nickname, icon and a change-account link, or a single toast message. The init block inflates the
 * layout, places the window under the status bar with no dim, title or padding, and makes it
 * non-cancelable. bindUserInfo then fills the views for one of the two modes. Clicking change
 * account dismisses the dialog, runs the caller's DoneCallback and fires
 * ShowDismissListener.onShow once.
 */
package com.hihonor.gamecenter.lcore.dialog.dialogs

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import com.hihonor.gamecenter.constraintlayout.widget.ConstraintLayout
import com.hihonor.gamecenter.gcjointsdk.app.AppTraces
import com.hihonor.gamecenter.gcjointsdk.sdk.R
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog
import com.hihonor.gamecenter.gcjointsdk.utils.getLayoutId
import com.hihonor.gamecenter.gcjointsdk.utils.getStringId
import com.hihonor.gamecenter.lcore.lib.analytics.EventTracker
import com.hihonor.gamecenter.lcore.lib.authorize.DoneCallback
import com.hihonor.gamecenter.lcore.lib.authorize.ShowDismissListener
import com.hihonor.gamecenter.lcore.lib.dialog.queue.DialogTask
import com.hihonor.gamecenter.lcore.lib.dialog.queue.QueuedDialog
import com.hihonor.gamecenter.lcore.lib.image.ImageLoader
import com.hihonor.gamecenter.lcore.lib.layout.RadiusImageView
import com.hihonor.gamecenter.lcore.lib.utils.EnvironmentUtils

class UnionDialog(context: Context, callback: ShowDismissListener?) : QueuedDialog(context) {
    private var context: Context? = context
    private var callback: ShowDismissListener? = callback
    private val rootLayoutParams : FrameLayout.LayoutParams by lazy { contentView?.layoutParams as FrameLayout.LayoutParams }

    /**
     * Declared above the init block, so this null initializer runs first and init then stores the
     * inflated layout. If init were placed before this line, the initializer would erase the view.
     */
    private var contentView: View? = null

    /**
     * With isToast true, only toastText is shown. Otherwise the nickname line and change-account
     * link appear, and listener is bound to the link. The icon loads in both modes and falls back
     * to the local drawable while loading or on error.
     */
    fun bindUserInfo(toastText : String?, isToast: Boolean, nickname: String?, iconUrl: String?, listener: DoneCallback) {
        contentView?.findViewById<RadiusImageView>(R.id.user_icon)
            ?.let { userIcon ->
                ImageLoader.with(userIcon.context)
                    .load(iconUrl)
                    .placeholder(R.drawable.gcjoint_sdk_user_local_icon)
                    .error(R.drawable.gcjoint_sdk_user_local_icon)
                    .into(userIcon)
            }
        if (!isToast) {
            contentView?.findViewById<TextView>(R.id.toast_text)?.visibility = View.GONE
            contentView?.findViewById<TextView>(R.id.l_change_account)?.visibility = View.VISIBLE
            contentView?.findViewById<TextView>(R.id.nickname_tv)?.visibility = View.VISIBLE
            // A null or empty nickname is formatted into the welcome string as an empty string
            // rather than the text "null".
            val mayNickName = if (nickname.isNullOrEmpty()) "" else nickname
            val welcomeText = AppTraces.resources.getString(
                getStringId(AppTraces.application, "union_welcome"),
                mayNickName
            )
            // When the formatted text is reported as numeric, its direction is pinned
            // left-to-right even under a right-to-left locale.
            if (EnvironmentUtils.INSTANCE.isNumeric(welcomeText)) {
                contentView?.findViewById<TextView>(R.id.nickname_tv)?.textDirection =
                    View.TEXT_DIRECTION_LTR
            }
            contentView?.findViewById<TextView>(R.id.nickname_tv)?.text = welcomeText
            val changeAccount = contentView?.findViewById<TextView>(R.id.l_change_account)
            changeAccount?.visibility = View.VISIBLE
            changeAccount?.setOnClickListener { onChangeAccountClick(listener, it) }
        } else {
            contentView?.findViewById<TextView>(R.id.toast_text)?.visibility = View.VISIBLE
            contentView?.findViewById<TextView>(R.id.toast_text)?.text = toastText
            contentView?.findViewById<TextView>(R.id.l_change_account)?.visibility = View.GONE
            contentView?.findViewById<TextView>(R.id.nickname_tv)?.visibility = View.GONE
        }
    }

    /**
     * The order is dismiss, then the caller's callback, then onShow. Clearing callback afterwards
     * keeps a second click from calling onShow again.
     */
    private fun onChangeAccountClick(listener: DoneCallback, view: View) {
        EventTracker.instance.reportUnionIdInit()
        dismiss()
        listener.onDone()
        callback?.onShow()
        callback = null
    }

    /**
     * Landscape gets a 24 dp top margin on the tip layout and portrait gets none. The cast throws
     * if l_tip_layout is missing, so init must call this after contentView is inflated.
     */
    private fun adjustTipMargin(context: Context) {
        val layoutParams = contentView?.findViewById<ConstraintLayout>(R.id.l_tip_layout)?.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.apply {
            if (EnvironmentUtils.INSTANCE.isCurrentLandscape(context)) {
                topMargin = EnvironmentUtils.INSTANCE.dpToPx(context, 24f)
            } else {
                topMargin = EnvironmentUtils.INSTANCE.dpToPx(context, 0f)
            }
        }
        contentView?.findViewById<ConstraintLayout>(R.id.l_tip_layout)?.layoutParams = layoutParams
    }



    /**
     * Uses the same host check as BaseDialog: a null, non-Activity or destroyed context returns
     * without showing, and an already showing dialog is left alone. There is no entry animator:
     * the window is shown non-focusable, the status bar is styled, then focus is allowed again.
     */
    override fun show() {
        context?.takeIf { context ->
            // Only an alive activity can host the dialog
            if (context !is Activity || context.isDestroyed) {
                return
            }
            !isShowing
        }?.apply {
            window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            )
            super.show()
            EnvironmentUtils.INSTANCE.setLightStatusBar(window?.decorView)
            window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)

        }
    }




    /**
     * Queue task whose createDialog builds a UnionDialog for the task's activity with the given
     * callback. The !! throws if that activity is null.
     */
    class UnionDialogCreator(private val callback: ShowDismissListener?, initBlock: () -> Unit): DialogTask<UnionDialog>(initBlock) {

        override fun createDialog(): UnionDialog {
            return create()
        }

        fun create(): UnionDialog {
            return UnionDialog(activity!!, callback)
        }
    }

    init {
        GCLog.d("UnionDialog", "UnionDialog-----init")
        this.contentView = LayoutInflater.from(context).inflate(getLayoutId(context,"gcjoint_sdk_l_union_layout"), null)
        adjustTipMargin(context)
        val window = window
        if (window != null) {
            // A y offset equal to the status bar height, combined with TOP gravity, places the
            // dialog just below the status bar. The cast requires the context to be an Activity.
            window.attributes.y = EnvironmentUtils.INSTANCE.getStatusBarHeight(context as Activity)
            window.setDimAmount(0f)
            // requestFeature has to run before setContentView below, because Android throws once
            // content has been added.
            window.requestFeature(Window.FEATURE_NO_TITLE)
            window.decorView.setPadding(0, 0, 0, 0)
            window.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
            // In landscape on API 28 and up, the window may extend into a short-edge display
            // cutout.
            if (EnvironmentUtils.INSTANCE.isCurrentLandscape(context) && Build.VERSION.SDK_INT >= 28) {
                window.attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            window.attributes.windowAnimations = R.style.emp_dialog_Animation
        }

        // Neither outside touches nor back close it, so it leaves only through dismiss, as in the
        // change-account click.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val view = FrameLayout(context).apply { layoutParams = FrameLayout.LayoutParams(-1, -1) }
        setContentView(view)
        view.addView(contentView!!)
    }

}

/*
 * Dialog that shows only when its context is a live Activity and sizes its width from the current
 * display. In landscape it takes 90% of the screen height and is centered; in portrait it takes
 * 90% of the width and sits at the bottom; on a pad the factor is 48% and it is centered.
 * Subclasses lay out content through setRootView and can adjust the window in setWindowConfig
 * before the computed attributes are applied.
 */
package com.hihonor.gamecenter.lcore.lib.dialog

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import com.hihonor.gamecenter.lcore.lib.dialog.queue.QueuedDialog
import com.hihonor.gamecenter.lcore.lib.utils.DeviceUtils
import com.hihonor.gamecenter.lcore.lib.utils.EnvironmentUtils

/**
 * The context must be non-null, because it is asserted with !! when passed to QueuedDialog during
 * construction.
 */
open class CenteredDialog(private val mContext: Context?) : QueuedDialog(mContext!!) {

    /**
     * Wraps the given view in a FrameLayout that fills the window and becomes the content view.
     */
    protected fun setRootView(rootView: View) {
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
        val parent = FrameLayout(context)
        parent.layoutParams = params
        setContentView(parent)
        parent.addView(rootView)
    }

    override fun show() {
        // A non-Activity context or a destroyed Activity makes show do nothing.
        if (mContext is Activity) {
            val activity = mContext as Activity
            if (activity.isDestroyed) {
                return
            }
        } else {
            return
        }
        if (!isShowing) {
            // show without taking focus, then make the window focusable again
            window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            super.show()
            EnvironmentUtils.INSTANCE.setLightStatusBar(window?.decorView)
            window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }

        // Sizing runs on every show call, even when the dialog is already showing. Example: a
        // 2340x1080 landscape phone gets 1080*0.9 = 972 px, centered. A 1080x2340 portrait phone
        // also gets 972 px, at the bottom. A 2560x1600 landscape pad gets 1600*0.48 = 768 px,
        // centered.
        val manager = window?.windowManager
        manager?.let {
            val display = it.defaultDisplay
            val lp = window?.attributes
            var width = 0
            if (display.width > display.height) {
                width = display.height
                val gravity = Gravity.CENTER
                window?.setGravity(gravity)
            } else {
                width = display.width
                val gravity = Gravity.BOTTOM
                window?.setGravity(gravity)
            }
            var widthFactor = 0.9f
            if (DeviceUtils.isPad(it)) {
                widthFactor = 0.48f
                window?.setGravity(Gravity.CENTER)
            }
            if (lp != null) {
                lp.width = (width * widthFactor).toInt()
            }
            // Called after the width is computed and before the attributes are written back to the
            // window.
            setWindowConfig(window)
            window?.attributes = lp
        }
    }

    open fun setWindowConfig(window: Window?) {

    }

}

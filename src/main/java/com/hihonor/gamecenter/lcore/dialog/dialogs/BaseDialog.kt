/*
 * Base for queued dialogs that wraps content in a full-size frame, sizes the window by screen
 * shape and device type, and animates content with a spring scale-and-fade on entry and exit. show
 * requires a live Activity host. It shows the window with system animations off and the content
 * hidden, then starts the entry animation, whose listener reveals the content. dismiss starts the
 * exit animation, and doDismiss removes the window when that animation ends or is cancelled.
 */
package com.hihonor.gamecenter.lcore.dialog.dialogs

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog
import com.hihonor.gamecenter.lcore.lib.base.interpolator.SpringInterpolator
import com.hihonor.gamecenter.lcore.lib.dialog.queue.QueuedDialog
import com.hihonor.gamecenter.lcore.lib.utils.DeviceUtils
import com.hihonor.gamecenter.lcore.lib.utils.EnvironmentUtils

/**
 * The constructor forces mContext to non-null for the superclass, so passing null throws at
 * construction. The field keeps its nullable type and is checked again in show.
 */
open class BaseDialog(private var mContext: Context?) : QueuedDialog(
        mContext!!
    ) {
    private var showAnimSet: AnimatorSet? = null
    private var dismissAnimSet: AnimatorSet? = null
    /**
     * Set when an exit animation is cancelled and never cleared in this class, so from then on
     * doFismiss skips its own cancel.
     */
    private var isCancel = false

    /**
     * Subclasses call this instead of setContentView. The given view becomes the only child of a
     * full-size FrameLayout, which is set as the content.
     */
    protected fun setRootView(rootView: View) {
        val view = FrameLayout(context).apply { layoutParams = FrameLayout.LayoutParams(-1, -1) }
        setContentView(view)
        view.addView(rootView)
    }

    /**
     * The return inside the inline takeIf leaves show entirely, so a null, non-Activity or
     * destroyed host is neither shown nor sized. An already showing dialog skips the block below
     * but still has its window resized.
     */
    override fun show() {
        (mContext ?: return).takeIf { context ->
            // Only an alive activity can host the dialog
            if (context !is Activity || context.isDestroyed) {
                return
            }
            !isShowing
        }?.let {
            try {
                // Window animations are off so that only the animator from showAnim plays. The
                // window is non-focusable while it is shown and the status bar is styled, and
                // becomes focusable afterwards.
                window?.setWindowAnimations(0)
                window?.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                )
                super.show()
                EnvironmentUtils.INSTANCE.setLightStatusBar(window?.decorView)
                window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                // Stays invisible until ShowAnimListener.onAnimationStart reveals it, so the
                // content is not drawn at full size before the scaling starts.
                findViewById<View>(android.R.id.content)?.visibility = View.INVISIBLE
                showAnim()
            } catch (throwable: Throwable) {
                GCLog.i(TAG, "show dialog error:" + throwable.message)
            }

        }
        // Example: a 2400x1080 landscape phone uses the shorter side, 1080, is centered and is 972
        // px wide. A 1080x2400 portrait phone sits at the bottom and is also 972 px wide. A
        // 2560x1600 pad in landscape gets 1600 * 0.48 = 768 px and is always centered.
        val windowManager = window?.windowManager
        if (windowManager != null) {
            val display = windowManager.defaultDisplay
            var width = display.width
            var params = window?.attributes
            if (width > display.height) {
                width = display.height
            window?.setGravity(Gravity.CENTER)
            } else {
                window?.setGravity(Gravity.BOTTOM)
            }
            if (DeviceUtils.isPad(windowManager)) {
                window?.setGravity(Gravity.CENTER)
                params?.width = (width * 0.48f).toInt()
            } else {
                params?.width = (width * 0.9f).toInt()
            }
            // Runs after gravity is chosen and before params are written back, so a subclass can
            // adjust the window here.
            setWindowConfig(window)
            window?.attributes = params
        }
    }

    open fun setWindowConfig(window: Window?) {

    }

    /**
     * super.dismiss runs from doDismiss, when the exit animation ends or is cancelled. No
     * animation starts here if the host is finishing: the dialog is dismissed at once.
     */
    override fun dismiss() {
        // Any exception is dropped by the empty catch. This includes the cast failing when
        // mContext is null or not an Activity, and the dialog then stays up.
        try {
            // Skip the exit animation once the host activity is finishing
            if (!(this.mContext as Activity).isFinishing) {
                dismissAnim()
            } else super.dismiss()
        } catch (e: Exception) {
        }
    }

    /**
     * Cancelling a running entry set fires its listener, which nulls showAnimSet before the new
     * set is stored at the end. All three animators share the same interpolator arguments and run
     * together for DEFAULT_DURATION.
     */
    private fun showAnim() {
        val dialogRoot: View = findViewById(android.R.id.content) ?: return
        showAnimSet?.run { if(isRunning) showAnimSet?.cancel() }
        val animatorSet = AnimatorSet()
        // X方向上缩放-> 0.8 - 1
        val scaleXAnimator = ObjectAnimator.
            ofFloat(dialogRoot, "scaleX", 0.8f, 1f).apply {
                interpolator = SpringInterpolator(300f, 25f)
        }
        // Y方向上缩放-> 0.8 - 1
        val scaleYAnimator = ObjectAnimator.
            ofFloat(dialogRoot, "scaleY", 0.8f, 1f).apply {
                interpolator = SpringInterpolator(300f, 25f)
        }
        // 透明度变化-> 0 - 1
        val alphaAnimator = ObjectAnimator.
            ofFloat(dialogRoot, "alpha", 0f, 1f).apply {
                interpolator = SpringInterpolator(300f, 25f)
        }
        // 三个动画组合一起
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator)
        animatorSet.addListener(ShowAnimListener(dialogRoot, this))
        animatorSet.duration = DEFAULT_DURATION
        animatorSet.start()
        showAnimSet = animatorSet
    }

    /**
     * Mirror of showAnim: the content shrinks and fades out. The window is removed only in the
     * listener, so it stays on screen until the animation ends or is cancelled.
     */
    private fun dismissAnim() {
        val dialogRoot: View = findViewById(android.R.id.content) ?: return
        dismissAnimSet?.run { if(isRunning) dismissAnimSet?.cancel() }
        val animatorSet = AnimatorSet()

        //1.0 - 0.8
        val scaleXAnimator = ObjectAnimator.
            ofFloat(dialogRoot, "scaleX", 1.0f, 0.8f).apply {
                interpolator = SpringInterpolator(300f, 25f)
            }
        val scaleYAnimator = ObjectAnimator.
            ofFloat(dialogRoot, "scaleY", 1.0f, 0.8f).apply {
                interpolator = SpringInterpolator(300f, 25f)
            }
        val alphaAnimator = ObjectAnimator.
            ofFloat(dialogRoot, "alpha",1.0f, 0f).apply {
                interpolator = SpringInterpolator(300f, 25f)
            }

        animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator)
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
            }

            // isCancel is set before doDismiss so that doDismiss does not cancel a set that is
            // already being cancelled.
            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                isCancel = true;
                doDismiss()
                dismissAnimSet = null
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                doDismiss()
                dismissAnimSet = null
            }
        })
        animatorSet.duration = DEFAULT_DURATION
        animatorSet.start()
        dismissAnimSet = animatorSet
    }

    /**
     * super.dismiss here is QueuedDialog.dismiss, not the override, so it removes the window
     * without starting another exit animation.
     */
    private fun doDismiss(){
        super.dismiss()
        if (dismissAnimSet != null && dismissAnimSet!!.isRunning && !isCancel) {
            dismissAnimSet!!.cancel()
        }
    }


    /**
     * Holds the dialog so it can clear the private showAnimSet. onAnimationStart undoes the
     * INVISIBLE set in show.
     */
    internal class ShowAnimListener
        (private val view: View, private val dialog: BaseDialog) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            view.visibility = View.VISIBLE
        }

        override fun onAnimationCancel(animation: Animator) {
            super.onAnimationCancel(animation)
            dialog.showAnimSet = null
        }

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            dialog.showAnimSet = null
        }
    }

    companion object {
        private const val TAG = "LBaseDialog"
        private const val DEFAULT_DURATION: Long = 200
    }
}

package com.hihonor.gamecenter.lcore.lib.utils

import android.util.DisplayMetrics
import android.view.WindowManager

/**
 * Device form factor checks.
 */
object DeviceUtils {
    /** Smallest screen width, in dp, from which a device counts as a pad. */
    private const val PAD_SMALLEST_WIDTH_DP = 600

    /**
     * @return true when the shorter side of the display is at least 600dp
     */
    fun isPad(windowManager: WindowManager): Boolean {
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getRealMetrics(metrics)
        val smallestWidth = minOf(metrics.widthPixels, metrics.heightPixels) / metrics.density
        return smallestWidth >= PAD_SMALLEST_WIDTH_DP
    }
}

/*
 * A ProgressBar subclass that adds nothing of its own: each of its three constructors forwards to
 * the matching ProgressBar constructor, so it inflates from XML like a plain ProgressBar.
 */
package com.hihonor.adsdk.uikit.hwprogressbar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The uikit progress bar that the phone widgets extend.
 */
public class HwProgressBar extends ProgressBar {
    public HwProgressBar(Context context) {
        super(context);
    }

    public HwProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

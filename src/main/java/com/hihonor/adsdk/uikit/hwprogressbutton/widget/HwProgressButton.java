package com.hihonor.adsdk.uikit.hwprogressbutton.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The uikit progress button (a container for the button text and its progress) that the phone widgets extend.
 */
public class HwProgressButton extends FrameLayout {
    public HwProgressButton(Context context) {
        super(context);
    }

    public HwProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwProgressButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

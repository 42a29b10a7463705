/*
 * A Button subclass that adds no behaviour: each constructor passes its arguments straight to the
 * matching Button constructor, so layout inflation with attributes and a default style works.
 */
package com.hihonor.adsdk.uikit.hwbutton.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The uikit button that the phone widgets extend.
 */
public class HwButton extends Button {
    public HwButton(Context context) {
        super(context);
    }

    public HwButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

/*
 * A TextView subclass with no added behaviour: each constructor forwards its arguments to the
 * matching TextView constructor, so XML attributes and default styles apply as usual.
 */
package com.hihonor.adsdk.uikit.hwtextview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The uikit text view that the phone widgets extend.
 */
public class HwTextView extends TextView {
    public HwTextView(Context context) {
        super(context);
    }

    public HwTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

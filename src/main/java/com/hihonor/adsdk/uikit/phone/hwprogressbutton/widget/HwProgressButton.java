/*
 * Phone-package HwProgressButton that adds no behavior, passing the three standard view
 * constructors to the shared HwProgressButton so XML layouts can name it under this package.
 */
package com.hihonor.adsdk.uikit.phone.hwprogressbutton.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HwProgressButton extends com.hihonor.adsdk.uikit.hwprogressbutton.widget.HwProgressButton {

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

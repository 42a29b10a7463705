/*
 * Phone-package HwButton that forwards the three standard view constructors to the shared
 * HwButton; the RemoteView annotation lets RemoteViews layouts inflate it.
 */
package com.hihonor.adsdk.uikit.phone.hwbutton.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RemoteViews;

@RemoteViews.RemoteView
public class HwButton extends com.hihonor.adsdk.uikit.hwbutton.widget.HwButton {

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

/*
 * Phone-package HwProgressBar that passes the three standard view constructors straight to the
 * shared HwProgressBar; the RemoteView annotation lets RemoteViews layouts, such as notifications,
 * inflate it.
 */
package com.hihonor.adsdk.uikit.phone.hwprogressbar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RemoteViews;

@RemoteViews.RemoteView
public class HwProgressBar extends com.hihonor.adsdk.uikit.hwprogressbar.widget.HwProgressBar{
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

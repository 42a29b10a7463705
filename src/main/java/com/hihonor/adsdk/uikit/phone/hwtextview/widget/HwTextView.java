/*
 * Phone-package HwTextView that forwards the context, attribute and style constructors to the
 * shared HwTextView; the RemoteView annotation allows inflating it inside RemoteViews layouts.
 */
package com.hihonor.adsdk.uikit.phone.hwtextview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RemoteViews;

@RemoteViews.RemoteView
public class HwTextView extends com.hihonor.adsdk.uikit.hwtextview.widget.HwTextView{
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

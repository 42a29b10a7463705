/*
 * Stand-in for the ad SDK's "ad" flag with its close button (outside code that can't be had): a
 * plain container that layouts can hold.
 */
package com.hihonor.adsdk.base.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdFlagCloseView extends FrameLayout {
    public AdFlagCloseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

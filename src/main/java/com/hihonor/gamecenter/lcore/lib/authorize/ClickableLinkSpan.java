/*
 * Makes a span of text clickable. Each click is passed to the wrapped View.OnClickListener, and
 * the text is drawn in the colorControlHighlight color without an underline.
 */
package com.hihonor.gamecenter.lcore.lib.authorize;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.gcjointsdk.sdk.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * ClickableLinkSpan.
 *
 */
public final class ClickableLinkSpan extends ClickableSpan implements View.OnClickListener {
    private final View.OnClickListener listener;

    public ClickableLinkSpan(View.OnClickListener mListener) {
        super();
        Intrinsics.checkNotNullParameter(mListener, "mListener");
        this.listener = mListener;
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        listener.onClick(v);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        Intrinsics.checkNotNullParameter(ds, "ds");
        // Reads the color on every redraw from AppTraces' resources rather than from the view
        // being drawn.
        ds.setColor(AppTraces.INSTANCE.getResources().getColor(R.color.colorControlHighlight));
        ds.setUnderlineText(false);
    }
}

/*
 * A clickable text span that passes clicks to a wrapped listener and draws in the highlight colour
 * without an underline; it is also a View.OnClickListener itself.
 */
package com.hihonor.gamecenter.lcore.dialog.dialogs;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.gcjointsdk.sdk.R;

/**
 * 无下划线的可点击文字
 */
public final class UnderlineFreeClickSpan extends ClickableSpan implements View.OnClickListener {
    private final View.OnClickListener listener;

    public UnderlineFreeClickSpan(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // A null listener given to the constructor would throw here on the first click.
        this.listener.onClick(v);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super.updateDrawState is not called, so the default link colour and underline are
        // replaced entirely.
        ds.setColor(AppTraces.INSTANCE.getResources().getColor(R.color.colorControlHighlight));
        ds.setUnderlineText(false);
    }
}

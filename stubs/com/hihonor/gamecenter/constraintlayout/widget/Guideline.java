/*
 * Stand-in for the repackaged ConstraintLayout's Guideline (outside code that no registry here
 * serves): an invisible view of no size that holds a percent; a horizontal ConstraintLayout splits
 * its width there (see ConstraintLayout). Until a percent is set it has no effect.
 */
package com.hihonor.gamecenter.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class Guideline extends View {
    private float percent = -1f;

    public Guideline(Context context) {
        super(context);
    }

    public Guideline(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Guideline(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGuidelinePercent(float ratio) {
        percent = ratio;
        if (getParent() != null) {
            getParent().requestLayout();
        }
    }

    public float getGuidelinePercent() {
        return percent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    @Override
    public void draw(android.graphics.Canvas canvas) {
    }
}

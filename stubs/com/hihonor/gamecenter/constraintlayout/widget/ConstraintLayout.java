/*
 * Stand-in for the repackaged ConstraintLayout (outside code that no registry here serves). It
 * solves no constraints: it is a LinearLayout that stacks its children vertically unless the layout
 * gives android:orientation, and its children take LinearLayout's layout_ attributes (size, margins,
 * weight, gravity). In a horizontal one, a Guideline child with a percent set splits the width: the
 * children before it share that fraction, those after it the rest.
 */
package com.hihonor.gamecenter.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ConstraintLayout extends LinearLayout {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public ConstraintLayout(Context context) {
        this(context, null);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "orientation") == null) {
            setOrientation(VERTICAL);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getOrientation() == HORIZONTAL) {
            applyGuideline();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void applyGuideline() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (!(child instanceof Guideline) || ((Guideline) child).getGuidelinePercent() < 0f) {
                continue;
            }
            float percent = Math.min(1f, ((Guideline) child).getGuidelinePercent());
            int before = i;
            int after = count - i - 1;
            for (int j = 0; j < count; j++) {
                if (j == i) {
                    continue;
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getChildAt(j).getLayoutParams();
                params.width = 0;
                params.weight = j < i ? percent / before : (1f - percent) / after;
            }
            return;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(super.generateDefaultLayoutParams());
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        if (params instanceof LinearLayout.LayoutParams) {
            return new LayoutParams((LinearLayout.LayoutParams) params);
        }
        if (params instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) params);
        }
        return new LayoutParams(params);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof LayoutParams;
    }

    /**
     * The layout params of a ConstraintLayout's children (LinearLayout's, margins included).
     */
    public static class LayoutParams extends LinearLayout.LayoutParams {
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(LinearLayout.LayoutParams source) {
            super(source);
        }
    }
}

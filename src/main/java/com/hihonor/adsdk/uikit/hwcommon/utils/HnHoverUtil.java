/*
 * Adds a hover highlight to Android views by stacking a state-driven drawable on top of their
 * existing background. The four-argument setHoverEnable skips null or disabled views and uses a
 * view tag so a view is decorated once. It then builds a StateListDrawable that shows a
 * HnHoveredDrawable only while enabled and hovered. Finally it wraps the old background and that
 * drawable in a LayerDrawable.
 */
package com.hihonor.adsdk.uikit.hwcommon.utils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.hihonor.adsdk.base.R;
import com.hihonor.adsdk.uikit.hwcommon.drawable.HnHoveredDrawable;

public class HnHoverUtil {
    /**
     * 普通按钮的默认圆角半径
     */
    public static final int DEFAULT_CORNER_RADIUS = 8;

    /**
     * 标记View已设置悬浮效果，已设置过则返回false，避免重复叠加
     */
    private static boolean filterSetHover(View view) {
        Object viewTag = view.getTag(R.id.honorAdsIsHoverEnabled);

        // Only a Boolean true tag counts as already set; a missing or non-Boolean tag is
        // overwritten with true.
        if (viewTag instanceof Boolean && (boolean) viewTag) {
            return false;
        }
        view.setTag(R.id.honorAdsIsHoverEnabled, true);
        return true;
    }

    public static StateListDrawable getStateListDrawable(Context context, float cornerRadius, int corner, Rect rect) {
        return getStateListDrawable(context, cornerRadius, corner, rect, false);
    }

    /**
     * 将悬浮态Drawable叠加到View原有背景之上
     *
     * @param view     view
     * @param backgrop 悬浮态Drawable
     */
    public static void setHoverEnable(View view, Drawable backgrop) {
        if (view == null || backgrop == null) {
            return;
        }
        Drawable baseDrawable = view.getBackground();
        // The old background is detached here before it is reused as the bottom layer.
        view.setBackground(null);
        if (baseDrawable != null) {
            // Detaching can leave the old drawable marked invisible, so it is made visible again
            // to keep drawing inside the layer.
            baseDrawable.setVisible(true, false);
        }
        Drawable[] layers;
        // With no previous background the hover drawable is the only layer; otherwise it sits
        // above the original.
        if (baseDrawable == null) {
            layers = new Drawable[]{backgrop};
        } else {
            layers = new Drawable[]{baseDrawable, backgrop};
        }
        view.setBackground(new LayerDrawable(layers));
    }

    /**
     * 创建仅在启用且悬浮状态下显示的StateListDrawable
     *
     * @param context         context
     * @param cornerRadius    圆角半径
     * @param corner          圆角位置
     * @param rect            rect
     * @param backgroundExist 是否强制绘制背景
     * @return StateListDrawable
     */
    public static StateListDrawable getStateListDrawable(Context context, float cornerRadius, int corner, Rect rect,
                                                         boolean backgroundExist) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        HnHoveredDrawable drawable = new HnHoveredDrawable(context, cornerRadius, corner);
        drawable.setIsForceDrawBackground(backgroundExist);
        drawable.setRect(rect);
        // This is the only state added, so any other state, such as hovered while disabled, draws
        // nothing.
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_hovered}, drawable);
        // The fade durations are in milliseconds: 100 when the hover appears and 50 when it goes
        // away.
        stateListDrawable.setEnterFadeDuration(100);
        stateListDrawable.setExitFadeDuration(50);

        return stateListDrawable;
    }

    /**
     * 给View设置悬浮状态的效果
     *
     * @param view         目标View
     * @param cornerRadius 圆角半径
     * @param corner       圆角位置
     */
    public static void setHoverEnable(View view, float cornerRadius, int corner) {
        setHoverEnable(view, cornerRadius, corner, null);
    }

    public static void setHoverEnable(View view, float cornerRadius, int corner, Rect rect) {
        // A disabled view is neither decorated nor tagged, so a later call made after enabling it
        // still takes effect.
        if (view == null || !view.isEnabled()) {
            return;
        }
        // A repeat call on an already tagged view returns here, so hover layers are not stacked
        // twice.
        if (!filterSetHover(view)) {
            return;
        }
        setHoverEnable(view, getStateListDrawable(view.getContext(), cornerRadius, corner, rect));
    }
}

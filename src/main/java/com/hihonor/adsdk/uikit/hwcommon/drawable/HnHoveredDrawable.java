package com.hihonor.adsdk.uikit.hwcommon.drawable;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The hover highlight: a translucent rounded rectangle (dark on a light theme, light in night mode).
 * The radius is in dp; corner is a mask of the rounded corners ({@link #CORNER_TOP_LEFT} ...).
 * It fills the rect given by {@link #setRect(Rect)} (relative to its bounds), or all its bounds when
 * there is none or when drawing the background is forced.
 */
public class HnHoveredDrawable extends Drawable {
    public static final int CORNER_TOP_LEFT = 1;
    public static final int CORNER_TOP_RIGHT = 2;
    public static final int CORNER_BOTTOM_RIGHT = 4;
    public static final int CORNER_BOTTOM_LEFT = 8;
    public static final int CORNER_ALL = 15;

    private static final int HOVER_COLOR_LIGHT = 0x1A000000;
    private static final int HOVER_COLOR_NIGHT = 0x33FFFFFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float radiusPx;
    private final int corner;
    private final int baseAlpha;
    private boolean forceDrawBackground;
    private Rect rect;

    public HnHoveredDrawable(Context context, float radius, int corner) {
        this.radiusPx = radius * context.getResources().getDisplayMetrics().density;
        this.corner = corner;
        boolean night = (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        paint.setColor(night ? HOVER_COLOR_NIGHT : HOVER_COLOR_LIGHT);
        this.baseAlpha = paint.getAlpha();
    }

    public void setIsForceDrawBackground(boolean forceDrawBackground) {
        this.forceDrawBackground = forceDrawBackground;
        invalidateSelf();
    }

    public void setRect(Rect rect) {
        this.rect = rect == null ? null : new Rect(rect);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        RectF area = new RectF(bounds);
        if (rect != null && !forceDrawBackground) {
            area.set(bounds.left + rect.left, bounds.top + rect.top, bounds.left + rect.right, bounds.top + rect.bottom);
        }
        if (area.isEmpty()) {
            return;
        }
        float[] radii = new float[8];
        int[] masks = {CORNER_TOP_LEFT, CORNER_TOP_RIGHT, CORNER_BOTTOM_RIGHT, CORNER_BOTTOM_LEFT};
        for (int i = 0; i < masks.length; i++) {
            float r = (corner & masks[i]) != 0 ? radiusPx : 0f;
            radii[2 * i] = r;
            radii[2 * i + 1] = r;
        }
        path.reset();
        path.addRoundRect(area, radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Scales the highlight's own translucency, so a fade never makes it opaque.
        paint.setAlpha(baseAlpha * alpha / 255);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

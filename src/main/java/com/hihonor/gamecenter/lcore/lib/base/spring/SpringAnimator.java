/*
 * Lets a SpringModel act as an Android Interpolator. getInterpolation scales the animation
 * fraction by the spring's duration, asks the spring for the position at that time and divides it
 * by a range that is also read from the spring. If updateListener is non-null, it also gets the
 * velocity and acceleration at the same time. The self-referencing type parameter lets setSpring
 * return the concrete subclass, so calls can be chained.
 */
package com.hihonor.gamecenter.lcore.lib.base.spring;

import android.view.animation.Interpolator;

import java.math.BigDecimal;

public abstract class SpringAnimator<T extends SpringAnimator<T>> implements Interpolator {
    /**
     * Each reciprocal is computed in BigDecimal and then narrowed to float; for example 1/256 is
     * exactly 0.00390625. Each quotient terminates, so divide needs no rounding mode.
     */
    public static final float THRESHOLD_1_10 =
        new BigDecimal(1.0).divide(new BigDecimal("10")).floatValue();
    public static final float THRESHOLD_1_256 =
        new BigDecimal(1.0).divide(new BigDecimal("256")).floatValue();
    public static final float THRESHOLD_1_500 =
        new BigDecimal(1.0).divide(new BigDecimal("500")).floatValue();
    public static final float THRESHOLD_1_1000 =
        new BigDecimal(1.0).divide(new BigDecimal("1000")).floatValue();
    final ValueHolder valueHolder;
    private float currentValue;
    private SpringModel spring;

    float maxValue = Float.MAX_VALUE;
    float minValue = -Float.MAX_VALUE;

    private long durationMs = 300;
    private UpdateListener updateListener;

    public interface UpdateListener {

        void onUpdate(float timeElapsed, float value, float velocity, float acceleration);
    }

    /**
     * 弹性动画修改model.
     *
     * @param initialValue
     * @param spring
     */
    public SpringAnimator(MutableFloat initialValue, SpringModel spring) {
        this.spring = spring;
        valueHolder = new ValueHolder("FloatValueHolder"){};
        currentValue = THRESHOLD_1_1000;
    }
    public T setSpring(SpringModel spring) {
        this.spring = spring;
        return (T) this;
    }

    public final SpringModel getSpring() {
        return spring;
    }

    public final float getMinVisibleChange() {
        // The constructor fixes currentValue at THRESHOLD_1_1000, so this returns 0.001 * 0.75 =
        // 0.00075.
        return currentValue * 0.75f;
    }

    @Override
    public float getInterpolation(float input) {
        // x is input times the spring duration divided by 1000; for example input 0.5 with
        // duration 300 gives x = 0.15.
        float x = input * getDuration() / 1000.0f;
        float position = getSpring().positionAt(x);
        if (updateListener != null) {
            // Velocity and acceleration are evaluated only when a listener exists, which saves two
            // model calls per frame otherwise.
            float velocity = getSpring().velocityAt(x);
            float acceleration = getSpring().accelerationAt(x);
            updateListener.onUpdate(x, position, velocity, acceleration);
        }
        // A zero range makes this float division return infinity or NaN rather than throw.
        return position / getValueRange();
    }

    protected float getValueRange() {
        // Math.abs keeps the range non-negative whichever of the two spring values is larger.
        return (float) Math.abs(getSpring().getVelocity() - getSpring().getCurrentValue());
    }

    public float getDuration() {
        return getSpring().getDuration();
    }
}

package com.hihonor.gamecenter.lcore.lib.base.spring;

import java.math.BigDecimal;

/**
 * Base for spring curves; subclasses supply position, velocity and acceleration for a time offset,
 * and the shared fields hold the start state.
 */
public abstract class SpringModel {
    protected float currentValue = 0;
    protected float velocity = 0;
    protected long lastTime = 0;
    protected float target = 0;
    protected float minVisibleChange = Float.MIN_VALUE;
    protected float threshold = Float.MIN_VALUE;
    /**
     * 1000 / 16, which is 62.5.
     */
    protected final static float velocityScale =
        new BigDecimal("1000").divide(new BigDecimal("16")).floatValue();

    /**
     * set the minimum visible change and derive the threshold from it.
     *
     * @param minVisibleChange the minimum visible change
     */
    public SpringModel setMinVisibleChange(float minVisibleChange) {
        this.minVisibleChange = Math.abs(minVisibleChange);
        // The sign is dropped first, so setMinVisibleChange(-0.01) gives a threshold of 0.01 *
        // 62.5 = 0.625.
        threshold = this.minVisibleChange * velocityScale;
        return this;
    }

    /**
     * 获取速度值
     */
    public float getVelocity() {
        return velocity;
    }

    /**
     * 获取上一次时间值
     */
    public float getLastTime() {
        return lastTime;
    }

    /**
     * 获取当前值
     */
    public float getCurrentValue() {
        return currentValue;
    }

    public abstract float getDuration();

    /**
     * 根据传入时差 获取当前的跟随动画进度
     *
     * @param time 时差
     */
    public abstract float positionAt(float time);

    /**
     * 根据传入时差 获取当前的速度值
     *
     * @param time 时差
     */
    public abstract float velocityAt(float time);

    /**
     * 根据传入时差 获取当前的加速度值
     *
     * @param time 时差
     */
    public abstract float accelerationAt(float time);
    public abstract boolean isAtEquilibrium(float threshold);
}

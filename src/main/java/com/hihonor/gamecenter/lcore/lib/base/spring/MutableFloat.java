/*
 * Wraps one float, which the constructor sets through setValue and which setValue can change
 * later.
 */
package com.hihonor.gamecenter.lcore.lib.base.spring;

public final class MutableFloat {
    private float value = 0F;

    public MutableFloat(float value) {
    setValue(value);
    }

    public void setValue(float value) {
    this.value = value;
    }
}

/*
 * Abstract holder whose only state is a name, set once in the constructor.
 */
package com.hihonor.gamecenter.lcore.lib.base.spring;

public abstract class ValueHolder<T> {
    final String name;

    public ValueHolder(String name) {
        this.name = name;
    }
}

/*
 * Wraps one tag string, set at construction and never exposed.
 */
package com.hihonor.gamecenter.lcore.lib.network.model;

public class Label {
    private String tag;

    public Label(String tag) {
        this.tag = tag;
    }
}

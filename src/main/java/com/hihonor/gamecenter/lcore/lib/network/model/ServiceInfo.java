/*
 * Serializable holder of a name that is readable but has no setter.
 */
package com.hihonor.gamecenter.lcore.lib.network.model;

import java.io.Serializable;

public class ServiceInfo implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}

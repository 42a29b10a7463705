/*
 * All four values are fixed by the constructor and only read afterwards, since there are no
 * setters; they are stored as given without null checks or copies, so a null argument comes back
 * from its getter.
 */
package com.hihonor.gamecenter.lcore.lib.network.model;

import com.hihonor.gamecenter.lcore.lib.network.config.ResourceConfig;

/**
 * 资源保存类，包括资源路径、资源名称、资源版本、配置信息
 *
 */
public class ResourceEntry {
    private String name;
    private String version;
    private String path;
    private ResourceConfig config;

    public ResourceEntry(String name, String version, String path, ResourceConfig config) {
        this.name = name;
        this.version = version;
        this.path = path;
        this.config = config;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getVersion() {
        return version;
    }

    public ResourceConfig getConfig() {
        return config;
    }
}

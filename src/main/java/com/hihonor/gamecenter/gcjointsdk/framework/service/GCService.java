/*
 * Service proxy whose only addition is naming the plugin image shared with the other proxies.
 */
package com.hihonor.gamecenter.gcjointsdk.framework.service;

public final class GCService extends PluginProxyService {

    @Override
    protected String getPluginName() {
        return "hihonor_gcjointsdk.img";
    }
}

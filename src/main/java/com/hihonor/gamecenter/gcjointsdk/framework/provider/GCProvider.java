/*
 * Content provider proxy that names the plugin image, and through getRealContentProviderClassName
 * a provider class name inside it, for the PluginProxyContentProvider base to use.
 */
package com.hihonor.gamecenter.gcjointsdk.framework.provider;

public final class GCProvider extends PluginProxyContentProvider {

    @Override
    public String getPluginName() {
        return "hihonor_gcjointsdk.img";
    }

    @Override
    public String getRealContentProviderClassName() {
        return "com.liulishuo.okdownload.OkDownloadProvider";
    }
}

/*
 * Plugin-side provider contract; init receives the plugin name, an Activity, a class loader,
 * package info and a flag from the host.
 */
package com.hihonor.gamecenter.gcjointsdk.framework.provider;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.hihonor.gamecenter.gcjointsdk.framework.IPlugin;

public interface IPluginProvider extends IPlugin {
    void init(String pluginName, Activity activity, ClassLoader classLoader, PackageInfo packageInfo, boolean flag);
}

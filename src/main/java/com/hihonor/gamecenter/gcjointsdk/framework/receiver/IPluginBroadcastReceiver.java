/*
 * Plugin-side receiver contract: init hands over the plugin name, a class name, the host receiver
 * and a class loader, and pluginOnReceive takes each forwarded broadcast with its context.
 */
package com.hihonor.gamecenter.gcjointsdk.framework.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hihonor.gamecenter.gcjointsdk.framework.IPlugin;

public interface IPluginBroadcastReceiver extends IPlugin {
    void init(String pluginName, String className, BroadcastReceiver broadcastReceiver, ClassLoader classLoader, boolean flag);

    void pluginOnReceive(Context context, Intent intent);
}

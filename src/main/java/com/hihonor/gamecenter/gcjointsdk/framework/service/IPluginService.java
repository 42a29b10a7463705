/*
 * Plugin-side service contract that mirrors the Service lifecycle. After init supplies the host
 * Service, class loader and package info, the host calls the matching pluginOn methods for create,
 * start, start command, bind, unbind and destroy.
 */
package com.hihonor.gamecenter.gcjointsdk.framework.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;

import com.hihonor.gamecenter.gcjointsdk.framework.IPlugin;

public interface IPluginService extends IPlugin {
    void init(String pluginName, String className, Service service, ClassLoader classLoader, PackageInfo packageInfo, boolean flag,
            String extra);

    IBinder pluginOnBind(Intent intent);

    void pluginOnCreate();

    void pluginOnDestroy();

    void pluginOnStart(Intent intent, int startId);

    int pluginOnStartCommand(Intent intent, int flags, int startId);

    boolean pluginOnUnbind(Intent intent);
}

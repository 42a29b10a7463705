/*
 * Contract that a plugin-side activity fulfils so a host proxy can hand it the plugin name, host
 * Activity, class loader and package info through init. The host then drives creation via
 * preOnCreate and asks it for its inflater, resources and content view.
 */
package com.hihonor.gamecenter.gcjointsdk.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import com.hihonor.gamecenter.gcjointsdk.framework.IPlugin;

public interface IPluginActivity extends IPlugin {
    View getContentView();

    LayoutInflater getLayoutInflater();

    Resources getResources();

    void init(String pluginName, Activity activity, ClassLoader classLoader, PackageInfo packageInfo, boolean flag);

    void preOnCreate();

    void setTabActivityFlag();

    void startActivityForResult(Intent intent, int requestCode);
}

/*
 * Hosts a plugin's broadcast receiver: for each broadcast it reads the plugin name and receiver
 * class from the intent extras, finds the installed plugin APK through PluginManager, loads that
 * class with the APK's class loader, initialises it with this proxy and hands the broadcast to it.
 * No state is kept between broadcasts, so every broadcast builds a new plugin receiver instance.
 */
package com.hihonor.gamecenter.gcjointsdk.framework.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.hihonor.gamecenter.gcjointsdk.framework.PluginManager
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog
import java.io.File

abstract class PluginProxyReceiver : BroadcastReceiver() {

    private val TAG = "PluginProxyBroadcastReceiver"

    override fun onReceive(context: Context, intent: Intent) {
        GCLog.d(TAG, "PluginProxyBroadcastReceiver.onReceive intent = $intent")

        // A null result means the plugin could not be started, and the broadcast is then dropped
        // with nothing but log output.
        val receiver = startPlugin(context, intent)

        GCLog.d(TAG, "PluginProxyBroadcastReceiver.onReceive receiver = $receiver")

        receiver?.pluginOnReceive(context, intent)
    }

    /**
     * 启动插件
     */
    private fun startPlugin(context: Context, intent: Intent): IPluginBroadcastReceiver? {
        var receiver: IPluginBroadcastReceiver? = null
        var errInfo: String? = null

        val pluginName = intent.getStringExtra("PLUGIN_NAME")
        val launchReceiver = intent.getStringExtra("LAUNCH_COMPONENT")
        var pluginApkFilePath: String? = null
        // If the PLUGIN_NAME extra is missing, the non-null assertion throws here and is caught,
        // so the path stays null and the check below reports a parameter error.
        try {
            pluginApkFilePath = PluginManager.getPluginInstallPath(context, pluginName!!)
        } catch (e: Exception) {
            GCLog.e(TAG, GCLog.getThrowableMessage(e))
        }

        if (TextUtils.isEmpty(pluginName) || TextUtils.isEmpty(pluginApkFilePath)) {
            errInfo = "Param error!"
        } else {
            val file = File(pluginApkFilePath)
            if (!file.exists()) {
                errInfo = "plugin file not exsist!"
            } else {
                val pkgInfo = PluginManager.getOrCreatePkgInfo(context, pluginApkFilePath)
                try {
                    val classloader = PluginManager.getOrCreateClassLoaderByPath(context, pkgInfo, pluginApkFilePath)
                    val aClass = classloader?.loadClass(launchReceiver)
                    // A missing class, a null class loader or a class that does not implement
                    // IPluginBroadcastReceiver throws, and the catch below records the message as
                    // errInfo.
                    receiver = aClass!!.newInstance() as IPluginBroadcastReceiver

                    receiver!!.init(pluginName, pluginApkFilePath, this, classloader, false)
                } catch (e: Exception) {
                    errInfo = GCLog.getThrowableMessage(e)
                }
            }
        }

        // Failures are only logged here; the caller decides what to do by checking whether the
        // returned receiver is null.
        if (errInfo != null) {
            GCLog.d(TAG, "PluginProxyBroadcastReceiver.startPlugin errInfo = $errInfo")
            GCLog.d(TAG, "attach info : pluginApk = $pluginName, launchReceiver = $launchReceiver, pluginApkFilePath = $pluginApkFilePath")
        } else {
            GCLog.d(TAG, "PluginProxyBroadcastReceiver start successfully!")
        }

        return receiver
    }
}

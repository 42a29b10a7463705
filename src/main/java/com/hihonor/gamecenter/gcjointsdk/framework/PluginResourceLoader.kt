package com.hihonor.gamecenter.gcjointsdk.framework

import android.content.Context
import android.content.res.AssetManager
import android.content.res.Resources

/**
 * Makes a plugin's resources readable through the host's Resources by adding the plugin file
 * to their AssetManager. Adding a path that is already there changes nothing.
 */
object PluginResourceLoader : IResoucesLoader {

    fun load(base: Context, appResources: Resources, pluginPath: String?) {
        loadResources(base, appResources, pluginPath)
    }

    override fun loadResources(base: Context, appResources: Resources, pluginPath: String?) {
        val addAssetPath = AssetManager::class.java.getMethod("addAssetPath", String::class.java)
        addAssetPath.invoke(appResources.assets, pluginPath)
    }
}

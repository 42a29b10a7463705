/*
 * Can be passed where an (Activity) -> Unit is expected; invoking it asks PluginUpdater to install
 * from the game center package.
 */
package com.hihonor.gamecenter.lcore.lib

import android.app.Activity
import com.hihonor.gamecenter.lcore.sdk.update.PluginUpdater

object LaunchAppAction : Function1<Activity, Unit> {

    override fun invoke(activity: Activity) {
        launchApp(activity)
    }

    fun launchApp(activity: Activity) {
        PluginUpdater.INSTANCE.installFromPackage(activity, "com.hihonor.gamecenter")
    }
}

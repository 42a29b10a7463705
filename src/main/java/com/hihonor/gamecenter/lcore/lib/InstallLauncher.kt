package com.hihonor.gamecenter.lcore.lib

import android.app.Activity
import com.hihonor.dlinstall.DownloadInstallManager
import com.hihonor.dlinstall.InstallInfo
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog

/**
 * Hands the package an InstallInfo describes to the market's download-install service, which
 * installs it once downloaded.
 */
internal object InstallLauncher {

    fun launch(activity: Activity, installInfo: InstallInfo, requestCode: Int) {
        GCLog.i("InstallLauncher", "install ${installInfo.packageName}, request $requestCode")
        DownloadInstallManager.INSTANCE.newBuilder(activity, installInfo.packageName)
            .setAutoInstall(true)
            .build()
            .start()
    }
}

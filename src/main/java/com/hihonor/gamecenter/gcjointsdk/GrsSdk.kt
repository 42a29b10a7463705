package com.hihonor.gamecenter.gcjointsdk

import com.hihonor.framework.network.grs.GrsBaseInfo
import com.hihonor.framework.network.grs.GrsClientManager
import com.hihonor.gamecenter.gcjointsdk.app.AppTraces
import com.hihonor.gamecenter.lcore.lib.api.AppClientConfig

/**
 * Starts the routing client (GRS) of the SDK's service, for the country the SDK works in, so
 * that service addresses can be looked up later in the init chain.
 */
object GrsSdk {
    fun init() {
        val context = AppTraces.getApplication()
        val grsBaseInfo = GrsBaseInfo(context)
        grsBaseInfo.setAppName("gcjointsdk")
        grsBaseInfo.setSerCountry(AppClientConfig().grsCountryCode)
        GrsClientManager.get(grsBaseInfo, context)
    }
}

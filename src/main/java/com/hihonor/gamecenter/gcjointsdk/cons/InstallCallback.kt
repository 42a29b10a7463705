package com.hihonor.gamecenter.gcjointsdk.cons

/**
 * Records why installing or loading the plugin failed; 0 while nothing failed.
 */
class InstallCallback {
    var errorCode = 0

    fun onError(code: Int) {
        errorCode = code
    }
}

/*
 * Describes an available new version and whether updating is forced.
 */
package com.hihonor.gamecenter.lcore.lib.bean

/**
 * 新版本信息
 */
data class LNewApkInfoBean(
    var downUrl: String,
    var versionCode: Int,
    var versionName: String,
    var forced: Int //是否强制更新：1-是   －0-否

) {

    /**
     * True only when forced equals exactly 1.
     */
    fun isForced(): Boolean {
        return forced == 1
    }

}

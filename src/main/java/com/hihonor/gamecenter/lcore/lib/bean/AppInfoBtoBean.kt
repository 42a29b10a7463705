/*
 * Carries an app version's download link, size, version and update flags.
 */
package com.hihonor.gamecenter.lcore.lib.bean

data class AppInfoBtoBean(
    /**
     * 下载链接
     */
    val apkUrl: String,

    /**
     * 下载key
     */
    val apkSign: String,

    /**
     * 是否强制更新
     */
    val forceUpdate: Boolean,

    /**
     * 更新内容的描述
     */
    val updateDescription: String,

    /**
     * versionCode
     */
    val versionCode: Int,

    /**
     * 版本名
     */
    val versionName: String,

    /**
     * 包体大小
     */
    val apkSize: Int,

    /**
     * 包名
     */
    val packageName: String,
) {
    /**
     * True when apkUrl contains play.google.com anywhere, so any Play store page link counts; the
     * match is case-sensitive.
     */
    fun isLinkToGP(): Boolean {
        return apkUrl.contains("play.google.com")
    }
}

/*
 * Response that adds the new APK details to the shared response base; data may be null.
 */
package com.hihonor.gamecenter.lcore.lib.bean

data class LApkDownloadInfoBean(
    var data: LNewApkInfoBean?,
) : LBaseRespBean()

/*
 * Response describing one APK, where the id, version code and hot fields are required and the text
 * fields default to null.
 */
package com.hihonor.gamecenter.lcore.lib.bean

data class LApkInfoResp(
    var apkId: Int,
    var verCode: Int,
    var hot: Int,

    var apkName: String? = null,
    var pName: String? = null,
    var downUrl: String? = null,
    var md5: String? = null,
    var iconUrl: String? = null,

    var isDeveloperGame: Boolean? = false,

) : LBaseRespBean()

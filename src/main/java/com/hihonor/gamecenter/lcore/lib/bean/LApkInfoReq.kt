/*
 * Request identifying a package by name, version name, version code and area.
 */
package com.hihonor.gamecenter.lcore.lib.bean

import com.hihonor.gamecenter.lcore.lib.bean.base.LBaseReqs

data class LApkInfoReq(
    var pkgName: String,
    var versionName: String,
    var versionCode: Int,
    var area: String,
) : LBaseReqs()

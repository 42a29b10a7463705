/*
 * Models an upgrade response on top of `LBaseRespBean`: a nullable `Boolean` flag and a nullable
 * `Int` version, read from JSON keys of the same names, with defaults false and 0.
 */
package com.hihonor.gamecenter.lcore.lib.bean

import com.google.gson.annotations.Expose as ApiField
import com.google.gson.annotations.SerializedName as ApiFieldName

data class LUnionActivityUpgradeResp(
    @ApiField
    @ApiFieldName(value = "mandatoryUpgradeMinVersion")
    var mandatoryUpgradeMinVersion: Boolean? = false,
    @ApiField
    @ApiFieldName(value = "optionalUpgradeVersion")
    var optionalUpgradeVersion: Int? = 0,
) : LBaseRespBean()

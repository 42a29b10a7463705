package com.hihonor.gamecenter.lcore.lib.bean

import com.s49gmc.s49gmc.s49gmc.ApiField
import com.s49gmc.s49gmc.s49gmc.ApiFieldName

/**
 * Nullable fields default to false and 0, so absent keys mean no upgrade.
 */
data class LUnionActivityUpgradeResp(
    @ApiField
    @ApiFieldName(value = "mandatoryUpgradeMinVersion")
    var mandatoryUpgradeMinVersion: Boolean? = false,
    @ApiField
    @ApiFieldName(value = "optionalUpgradeVersion")
    var optionalUpgradeVersion: Int? = 0,
) : LBaseRespBean()

package com.hihonor.gamecenter.lcore.lib.bean

import com.s49gmc.s49gmc.s49gmc.s_c_620hnr
import com.s49gmc.s49gmc.s49gmc.s_c_gc52

/**
 * upgradeMode has no default, so every construction must pass it, while the other fields fall back
 * to false, 0 or an empty string. File size and version codes are held as strings.
 */
data class LUnionPluginSysConfigValue(

    @field:s_c_620hnr
    @field:s_c_gc52(a = "float_layer_enable")
    var floatLayerEnable: Boolean = false,

    @field:s_c_620hnr
    @field:s_c_gc52(a = "floatSideBarPosition")
    var floatSideBarPosition: Int = 0,

    @field:s_c_620hnr
    @field:s_c_gc52(a = "gamecenterInstallTipsFrequence")
    var gamecenterInstallTipsFrequence: Int = 0,

    @field:s_c_620hnr
    @field:s_c_gc52(a = "h5zipVersionCode")
    var h5zipVersionCode: String = "",

    @field:s_c_620hnr
    @field:s_c_gc52(a = "memo")
    var memo: String = "",

    @field:s_c_620hnr
    @field:s_c_gc52(a = "unionSdkVersionCodes")
    var unionSdkVersionCodes: String = "",

    @field:s_c_620hnr
    @field:s_c_gc52(a = "cpuTypes")
    var cpuTypes: String = "",
    @field:s_c_620hnr
    @field:s_c_gc52(a = "pluginVersionName")
    var pluginVersionName: String = "",
    @field:s_c_620hnr
    @field:s_c_gc52(a = "pluginVersionCode")
    var pluginVersionCode: String = "",
    @field:s_c_620hnr
    @field:s_c_gc52(a = "fileSha256")
    var fileSha256: String = "",
    @field:s_c_620hnr
    @field:s_c_gc52(a = "fileSize")
    var fileSize: String = "",
    @field:s_c_620hnr
    @field:s_c_gc52(a = "fileObsUrl")
    var fileObsUrl: String = "",
    @field:s_c_620hnr
    @field:s_c_gc52(a = "downUrl")
    var downUrl: String = "",
    @field:s_c_620hnr
    @field:s_c_gc52(a = "upgradeMode")
    var upgradeMode: Int
) {
    /**
     * Only exactly 2 returns true; 0, 1 or any other value counts as not forced.
     */
    fun isForceUpdate(): Boolean {
        // 2：强制升级
        return upgradeMode == 2
    }
}

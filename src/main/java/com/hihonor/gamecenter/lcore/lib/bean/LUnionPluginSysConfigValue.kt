/*
 * Holds one plugin system configuration as a Gson-mapped data class, with each JSON key bound
 * through annotations on the backing field, which is what Gson reads. @Expose only takes effect
 * when the Gson instance is built to skip fields lacking it. Flags and numbers default to false or
 * 0, and texts default to empty strings.
 */
package com.hihonor.gamecenter.lcore.lib.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * upgradeMode is the only parameter without a default, so every constructor call must supply it.
 */
data class LUnionPluginSysConfigValue(

    @field:Expose
    @field:SerializedName("float_layer_enable")
    var floatLayerEnable: Boolean = false,

    @field:Expose
    @field:SerializedName("floatSideBarPosition")
    var floatSideBarPosition: Int = 0,

    @field:Expose
    @field:SerializedName("gamecenterInstallTipsFrequence")
    var gamecenterInstallTipsFrequence: Int = 0,

    @field:Expose
    @field:SerializedName("h5zipVersionCode")
    var h5zipVersionCode: String = "",

    @field:Expose
    @field:SerializedName("memo")
    var memo: String = "",

    @field:Expose
    @field:SerializedName("unionSdkVersionCodes")
    var unionSdkVersionCodes: String = "",

    @field:Expose
    @field:SerializedName("cpuTypes")
    var cpuTypes: String = "",
    @field:Expose
    @field:SerializedName("pluginVersionName")
    var pluginVersionName: String = "",
    @field:Expose
    @field:SerializedName("pluginVersionCode")
    var pluginVersionCode: String = "",
    @field:Expose
    @field:SerializedName("fileSha256")
    var fileSha256: String = "",
    @field:Expose
    @field:SerializedName("fileSize")
    var fileSize: String = "",
    @field:Expose
    @field:SerializedName("fileObsUrl")
    var fileObsUrl: String = "",
    @field:Expose
    @field:SerializedName("downUrl")
    var downUrl: String = "",
    @field:Expose
    @field:SerializedName("upgradeMode")
    var upgradeMode: Int
) {
    /**
     * The comparison is exact, so values such as 0, 1 or 3 all yield false.
     */
    fun isForceUpdate(): Boolean {
        // 2：强制升级
        return upgradeMode == 2
    }
}

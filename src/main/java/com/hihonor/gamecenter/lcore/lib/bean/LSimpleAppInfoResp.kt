/*
 * Gson response entity with brief app details: package, download URL, md5 value, version code,
 * icon and a developer-game flag, on top of the shared response base.
 */
package com.hihonor.gamecenter.lcore.lib.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * 获取简易应用信息返回内部实体类
 */
data class LSimpleAppInfoResp(
    @Expose @SerializedName("apkId") var apkId: Int = 0,
    @Expose @SerializedName("apkName") var apkName: String? = null,
    @Expose @SerializedName("pName") var pName: String? = null,
    @Expose @SerializedName("downUrl") var downUrl: String? = null,
    @Expose @SerializedName("md5") var md5: String? = null,
    @Expose @SerializedName("verCode") var verCode: Int = 0,
    @Expose @SerializedName("iconUrl") var iconUrl: String? = null,
    @Expose @SerializedName("hot") var hot: Int = 0,
    @Expose @SerializedName("isDeveloperGame") var isDeveloperGame: Boolean? = false
) : LBaseRespBean() {
    /**
     * Prints only apkName, pName and isDeveloperGame, leaving out URLs, md5 and numeric fields.
     */
    override fun toString(): String {
        // A null field prints as the text null, so a null apkName gives apkName='null'.
        return "SimpleAppInfo{" +
            "apkName='" + apkName + '\'' +
            ", pName='" + pName + '\'' +
            ", isDeveloperGame=" + isDeveloperGame +
            '}'
    }
}

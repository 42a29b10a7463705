package com.hihonor.gamecenter.lcore.lib.bean

import com.s49gmc.s49gmc.s49gmc.s_c_620hnr
import com.s49gmc.s49gmc.s49gmc.s_c_gc52

/**
 * 获取简易应用信息返回内部实体类
 */
data class LSimpleAppInfoResp(
    @s_c_620hnr @s_c_gc52(a = "apkId") var apkId: Int = 0,
    @s_c_620hnr @s_c_gc52(a = "apkName") var apkName: String? = null,
    @s_c_620hnr @s_c_gc52(a = "pName") var pName: String? = null,
    @s_c_620hnr @s_c_gc52(a = "downUrl") var downUrl: String? = null,
    @s_c_620hnr @s_c_gc52(a = "md5") var md5: String? = null,
    @s_c_620hnr @s_c_gc52(a = "verCode") var verCode: Int = 0,
    @s_c_620hnr @s_c_gc52(a = "iconUrl") var iconUrl: String? = null,
    @s_c_620hnr @s_c_gc52(a = "hot") var hot: Int = 0,
    @s_c_620hnr @s_c_gc52(a = "isDeveloperGame") var isDeveloperGame: Boolean? = false
) : LBaseRespBean() {
    /**
     * Replaces the data-class toString, so only apkName, pName and isDeveloperGame appear and the
     * other fields never do. A null name prints in quotes as 'null'.
     */
    override fun toString(): String {
        return "SimpleAppInfo{" +
            "apkName='" + apkName + '\'' +
            ", pName='" + pName + '\'' +
            ", isDeveloperGame=" + isDeveloperGame +
            '}'
    }
}

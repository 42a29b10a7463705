package com.hihonor.gamecenter.lcore.lib.bean

import com.hihonor.gamecenter.gcjointsdk.model.UserGameInfoParam
import com.hihonor.gamecenter.lcore.lib.bean.base.LBaseReqs
import com.hihonor.gamecenter.lcore.lib.bean.base.LSenderDataProviders
import com.s49gmc.s49gmc.s_c_306gmc
import com.s49gmc.s49gmc.s49gmc.s_c_620hnr
import com.s49gmc.s49gmc.s49gmc.s_c_gc52

data class LUserGameInfoReq(
    @s_c_620hnr
    @s_c_gc52(a = "roleId")
    val roleId: String,
    @s_c_620hnr
    @s_c_gc52(a = "roleName")
    val roleName: String,
    @s_c_620hnr
    @s_c_gc52(a = "roleLevel")
    val roleLevel: Int,
    @s_c_620hnr
    @s_c_gc52(a = "realmId")
    val realmId: String,
    @s_c_620hnr
    @s_c_gc52(a = "realmName")
    val realmName: String,
    @s_c_620hnr
    @s_c_gc52(a = "chapter")
    val chapter: String,
    @s_c_620hnr
    @s_c_gc52(a = "ext")
    val ext: Map<String, String> = mapOf(),
) : LBaseReqs() {
    companion object {
        /**
         * Each call builds a new request and returns the string s_c_306gmc().a makes from it.
         */
        fun obtainRequestJson(userGameInfoParam: UserGameInfoParam): String =
            s_c_306gmc().a(generateUserGameInfoReq(userGameInfoParam))

        /**
         * Arguments are positional, so their order must match the constructor; terminalInfo
         * belongs to LBaseReqs rather than this constructor, so it is set in apply.
         */
        private fun generateUserGameInfoReq(param: UserGameInfoParam) =
            LUserGameInfoReq(
                param.roleId,
                param.roleName,
                param.roleLevel,
                param.realmId,
                param.realmName,
                param.chapter,
                param.ext,
            ).apply { terminalInfo = LSenderDataProviders.generateTerminalInfo() }
    }
}

/*
 * Converts a UserGameInfoParam into a JSON request body. The companion copies the param's fields
 * into an LUserGameInfoReq, attaches terminal info and serializes the result with Gson. The JSON
 * keys come from the @SerializedName names.
 */
package com.hihonor.gamecenter.lcore.lib.bean

import com.hihonor.gamecenter.gcjointsdk.model.UserGameInfoParam
import com.hihonor.gamecenter.lcore.lib.bean.base.LBaseReqs
import com.hihonor.gamecenter.lcore.lib.bean.base.LSenderDataProviders
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Arguments are passed by position in generateUserGameInfoReq. Reordering same-typed String
 * parameters here would silently swap values in the JSON.
 */
data class LUserGameInfoReq(
    @Expose
    @SerializedName("roleId")
    val roleId: String,
    @Expose
    @SerializedName("roleName")
    val roleName: String,
    @Expose
    @SerializedName("roleLevel")
    val roleLevel: Int,
    @Expose
    @SerializedName("realmId")
    val realmId: String,
    @Expose
    @SerializedName("realmName")
    val realmName: String,
    @Expose
    @SerializedName("chapter")
    val chapter: String,
    @Expose
    @SerializedName("ext")
    val ext: Map<String, String> = mapOf(),
) : LBaseReqs() {
    companion object {
        /**
         * Each call builds a new request and returns the string Gson().toJson makes from it.
         */
        fun obtainRequestJson(userGameInfoParam: UserGameInfoParam): String =
            Gson().toJson(generateUserGameInfoReq(userGameInfoParam))

        /**
         * terminalInfo is not a constructor parameter, so it is set inside apply after
         * construction. Each call asks LSenderDataProviders.INSTANCE for a new value.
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
            ).apply { terminalInfo = LSenderDataProviders.INSTANCE.generateTerminalInfo() }
    }
}

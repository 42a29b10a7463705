/*
 * Response wrapper carrying an optional LActivitiesConfig payload, null by default.
 */
package com.hihonor.gamecenter.lcore.lib.bean

data class LGetActivitiesConfigResp(
    var data: LActivitiesConfig? = null
) : LBaseRespBean()

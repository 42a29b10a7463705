/*
 * Response wrapper carrying an optional LAnnouncementsConfig payload, null by default.
 */
package com.hihonor.gamecenter.lcore.lib.bean

data class LGetAnnouncementConfigResp(
    var data: LAnnouncementsConfig? = null
) : LBaseRespBean()

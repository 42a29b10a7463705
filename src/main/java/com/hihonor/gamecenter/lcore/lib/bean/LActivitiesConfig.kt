package com.hihonor.gamecenter.lcore.lib.bean

import com.s49gmc.s49gmc.s49gmc.s_c_620hnr
import com.s49gmc.s49gmc.s49gmc.s_c_gc52

import java.util.ArrayList

/**
 * Only shieldLogic carries the annotations. unionActivities is a mutable list that may be replaced
 * or edited.
 */
data class LActivitiesConfig(
    @s_c_gc52(a = "shieldLogic")
    @s_c_620hnr
    var shieldLogic: Int,
    var unionActivities: ArrayList<LUnionActivities>,
)

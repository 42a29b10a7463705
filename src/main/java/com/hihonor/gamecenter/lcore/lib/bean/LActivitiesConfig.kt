/*
 * Groups a shieldLogic integer with a list of union activities for Gson.
 */
package com.hihonor.gamecenter.lcore.lib.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class LActivitiesConfig(
    @SerializedName("shieldLogic")
    @Expose
    var shieldLogic: Int,
    var unionActivities: ArrayList<LUnionActivities>,
)

/*
 * Maps a named, versioned configuration entry from JSON with Gson; value stays a raw string and
 * defaults to null rather than empty.
 */
package com.hihonor.gamecenter.lcore.lib.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class LUnionPluginSysConfigs(
    @field:Expose
    @field:SerializedName("name")
    var name: String = "",

    @field:Expose
    @field:SerializedName("version")
    var version: String = "",

    @field:Expose
    @field:SerializedName("value")
    var value: String? = null
)

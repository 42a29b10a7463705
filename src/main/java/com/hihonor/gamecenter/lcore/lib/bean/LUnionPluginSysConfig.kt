/*
 * Holds one named, versioned configuration entry with an optional value string, mapped by Gson
 * from the matching JSON keys.
 */
package com.hihonor.gamecenter.lcore.lib.bean

import com.google.gson.annotations.Expose as Keep
import com.google.gson.annotations.SerializedName

 /**
  * Name and version default to empty strings and value to null; equality and hashCode compare all
  * three fields.
  */
 data class LUnionPluginSysConfig(
     /**
      * 配置项名称
      */
     @Keep
     @SerializedName("name")
    var name:String = "",
     /**
      * 配置版本
      */
     @Keep
     @SerializedName("version")
    var version:String = "",
     /**
      * 后台下发的配置值字符串
      */
     @Keep
     @SerializedName("value")
    var value:String? = null
)

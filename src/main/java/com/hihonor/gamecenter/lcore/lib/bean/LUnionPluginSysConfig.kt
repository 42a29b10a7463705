package com.hihonor.gamecenter.lcore.lib.bean

import com.s49gmc.s49gmc.s49gmc.Keep
import com.s49gmc.s49gmc.s49gmc.SerializedName

 /**
  * Config entry keyed by name; name and version default to empty, value may be null.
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

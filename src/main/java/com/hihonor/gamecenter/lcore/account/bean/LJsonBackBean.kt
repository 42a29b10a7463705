/*
 * Holds a nullable token and openid, both null until set.
 */
package com.hihonor.gamecenter.lcore.account.bean

data class LJsonBackBean(
    var token:String?=null,
    var openid:String?=null,

)

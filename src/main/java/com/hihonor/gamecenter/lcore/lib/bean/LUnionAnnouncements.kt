package com.hihonor.gamecenter.lcore.lib.bean

import com.google.gson.annotations.Expose as Keep
import com.google.gson.annotations.SerializedName

/**
 * 固定公告信息
 */
data class LUnionAnnouncements(
    /**是否免登录校验 */
    @SerializedName("authCheck")
    @Keep
    var authCheck:Boolean? = false,
    /**公告栏信息上架时间 */
    @Keep
    @SerializedName("beginTime")
    var beginTime:Long? = 0L,
    /**公告栏内容名称 */
    @Keep
    @SerializedName("contentName")
    var contentName:String? = null,
    /**弹窗内容类型 */
    @SerializedName("contentType")
    @Keep
    var contentType:Int? = 0,
    /**是否显示红点 */
    @Keep
    @SerializedName("displayRedPoint")
    var displayRedPoint:Boolean? = false,
    /**结束时间 */
    @Keep
    @SerializedName("endTime")
    var endTime:Long? = 0L,
    /**流水id */
    @Keep
    @SerializedName("id")
    var id:Long? = 0L,
    /**公告图片链接 */
    @Keep
    @SerializedName("imageURL")
    var imageURL:String? = null,
    /**跳转链接 */
    @Keep
    @SerializedName("linkURL")
    var linkURL:String? = null,
    @Keep
    @SerializedName("managerSmallImageUrl")
    var managerSmallImageUrl:String? = null,
    @Keep
    @SerializedName("smallImageURL")
    var smallImageURL:String? = null,
    @Keep
    @SerializedName("subTitle")
    var subTitle:String? = null,
    //本地用于标记是否选中，不参与序列化
    var isCheck:Boolean = false,
){
    // contentType 为 1 时表示深链跳转
    fun isDeeplink() = contentType == 1
}

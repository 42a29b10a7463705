/*
 * Models one union activity entry as JSON data. Each annotated property maps to the JSON key of
 * the same name and is nullable, so a missing or null value can be held. `isDeeplink` reads
 * `contentType` to tell the kind of content.
 */
package com.hihonor.gamecenter.lcore.lib.bean

import com.google.gson.annotations.Expose as ApiField
import com.google.gson.annotations.SerializedName as ApiFieldName

/**
 * `isCheck` has no `Expose` or `SerializedName` annotation, so a Gson set to exclude unexposed
 * fields neither reads nor writes it.
 */
data class LUnionActivities(
    @ApiField
    @ApiFieldName(value = "authCheck")
    var authCheck: Boolean? = false,
    @ApiField
    @ApiFieldName(value = "beginTime")
    var beginTime: Long? = 0,
    @ApiField
    @ApiFieldName(value = "contentName")
    var contentName: String? = null,
    @ApiField
    @ApiFieldName(value = "contentType")
    var contentType: Int? = 0,
    @ApiField
    @ApiFieldName(value = "displayRedPoint")
    var displayRedPoint: Boolean? = false,
    @ApiField
    @ApiFieldName(value = "endTime")
    var endTime: Long? = 0,
    @ApiField
    @ApiFieldName(value = "id")
    var id: Long? = 0,
    @ApiField
    @ApiFieldName(value = "imageURL")
    var imageURL: String? = null,
    @ApiField
    @ApiFieldName(value = "linkURL")
    var linkURL: String? = null,
    @ApiField
    @ApiFieldName(value = "managerSmallImageUrl")
    var managerSmallImageUrl: String? = null,
    @ApiField
    @ApiFieldName(value = "smallImageURL")
    var smallImageURL: String? = null,
    @ApiField
    @ApiFieldName(value = "subTitle")
    var subTitle: String? = null,

    var isCheck: Boolean = false,
) {

    /**
     * contentType 为 1 时表示深链
     */
    fun isDeeplink(): Boolean {
        // A null `contentType` compares unequal, so 1 gives true while null, 0 or 2 give false.
        return contentType == 1
    }
}

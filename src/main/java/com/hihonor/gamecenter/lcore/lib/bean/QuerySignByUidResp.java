/*
 * Response to a sign query by uid; it adds a QuerySignByUidBean, read from the JSON data field, to
 * the inherited error code and message.
 */
package com.hihonor.gamecenter.lcore.lib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class QuerySignByUidResp extends LAmsResponse {
    @Expose
    @SerializedName("data")
    private QuerySignByUidBean data;

    /**
     * Get data bean
     */
    public final QuerySignByUidBean getData() {
        return data;
    }

    /**
     * Set data bean
     */
    public final void setData(QuerySignByUidBean data) {
        this.data = data;
    }
}

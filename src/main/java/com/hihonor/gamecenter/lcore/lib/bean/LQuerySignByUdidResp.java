/*
 * Response to a sign query by udid; it adds a data object, read from the JSON data field, to the
 * inherited error code and message.
 */
package com.hihonor.gamecenter.lcore.lib.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

//query sign response
public final class LQuerySignByUdidResp extends LAmsResponse {

    @Expose
    @SerializedName("data")
    private LQuerySignByUdidBean data;

    public final LQuerySignByUdidBean getData() {
        return this.data;
    }

    public final void setData(LQuerySignByUdidBean lQuerySignByUdidBean) {
        this.data = lQuerySignByUdidBean;
    }
}

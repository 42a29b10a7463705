package com.hihonor.gamecenter.lcore.lib.bean;

import com.s49gmc.s49gmc.s49gmc.s_c_620hnr;
import com.s49gmc.s49gmc.s49gmc.s_c_gc52;

//query sign response
public final class LQuerySignByUdidResp extends LAmsResponse {

    @s_c_620hnr
    @s_c_gc52(a = "data")
    private LQuerySignByUdidBean data;

    /**
     * There is no default, so this returns null until set; isSuccess reads the error code only,
     * never data.
     */
    public final LQuerySignByUdidBean getData() {
        return this.data;
    }

    public final void setData(LQuerySignByUdidBean lQuerySignByUdidBean) {
        this.data = lQuerySignByUdidBean;
    }
}

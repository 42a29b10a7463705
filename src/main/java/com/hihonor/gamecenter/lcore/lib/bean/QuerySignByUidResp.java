package com.hihonor.gamecenter.lcore.lib.bean;

import com.s49gmc.s49gmc.s49gmc.s_c_620hnr;
import com.s49gmc.s49gmc.s49gmc.s_c_gc52;

public final class QuerySignByUidResp extends LAmsResponse {
    @s_c_620hnr
    @s_c_gc52(a = "data")
    private QuerySignByUidBean data;

    /**
     * Get data bean
     */
    public final QuerySignByUidBean getData() {
        // Null until set; success is judged by the inherited error code, not by this field.
        return data;
    }

    /**
     * Set data bean
     */
    public final void setData(QuerySignByUidBean data) {
        this.data = data;
    }
}

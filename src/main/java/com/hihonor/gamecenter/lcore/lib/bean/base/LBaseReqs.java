/*
 * Base request that carries terminal info, which Gson reads and writes under the JSON key tInfo.
 */
package com.hihonor.gamecenter.lcore.lib.bean.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LBaseReqs {

    @Expose
    @SerializedName("tInfo")
    private LTerminalInfos terminalInfo;

    public final LTerminalInfos getTerminalInfo() {
        return this.terminalInfo;
    }

    public final void setTerminalInfo(LTerminalInfos tIfInfo) {
        this.terminalInfo = tIfInfo;
    }

    public final void BaseReqs() {
    }
}

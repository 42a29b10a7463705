package com.hihonor.gamecenter.lcore.lib.bean.base;

import com.s49gmc.s49gmc.s49gmc.s_c_620hnr;
import com.s49gmc.s49gmc.s49gmc.s_c_gc52;

public class LBaseReqs {

    @s_c_620hnr
    @s_c_gc52(a = "tInfo")
    private LTerminalInfos terminalInfo;

    public final LTerminalInfos getTerminalInfo() {
        return this.terminalInfo;
    }

    public final void setTerminalInfo(LTerminalInfos tIfInfo) {
        this.terminalInfo = tIfInfo;
    }

    /**
     * A void method, not a constructor; it is not run on creation and does nothing.
     */
    public final void BaseReqs() {
    }
}

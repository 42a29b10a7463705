/*
 * Stand-in for the game-centre app's download listener (outside code; the names are the ones its
 * callers use): a failure for a package, or a progress report.
 */
package com.hihonor.gamecenter.s49gmc.shngc;

public interface s_c_620hnr {
    void a(String pkgName, int errorCode);

    void a(com.hihonor.gamecenter.shngc.s49gmc.s_c_gcgchn downloadInfoBean);
}

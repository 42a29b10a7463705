/*
 * Stand-in for the game-centre app's download states (outside code; the names are the ones its
 * callers use). a() is the state's code as a DownloadInfoBean reports it.
 */
package com.hihonor.gamecenter.s49gmc.sgcgc2;

public enum s_c_gcgchn {
    INSTALLING(3);

    private final int code;

    s_c_gcgchn(int code) {
        this.code = code;
    }

    public int a() {
        return code;
    }
}

/*
 * Stand-in for the game-centre app's download report (outside code; the names are the ones its
 * callers use): c() is the progress in percent, d() the state code.
 */
package com.hihonor.gamecenter.shngc.s49gmc;

public final class s_c_gcgchn {
    private final int progress;
    private final int state;

    public s_c_gcgchn(int progress, int state) {
        this.progress = progress;
        this.state = state;
    }

    public int c() {
        return progress;
    }

    public int d() {
        return state;
    }
}

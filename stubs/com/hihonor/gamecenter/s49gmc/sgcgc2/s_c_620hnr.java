/*
 * Stand-in for the game-centre app's download actions (outside code; the names are the ones its
 * callers use).
 */
package com.hihonor.gamecenter.s49gmc.sgcgc2;

public enum s_c_620hnr {
    CONTINUE
}

package com.hihonor.gamecenter.gcjointsdk.cons

/**
 * Codes of requests that failed at the network or HTTP level rather than with an answer from
 * the game server: -1 when no response came, and the HTTP error statuses.
 */
object HttpErrorCode {
    fun contains(code: Int): Boolean = code == -1 || code in 400..599
}

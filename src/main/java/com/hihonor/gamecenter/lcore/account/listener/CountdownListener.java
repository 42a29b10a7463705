/*
 * Callback run when PlayTimeManager's login countdown reaches zero.
 */
package com.hihonor.gamecenter.lcore.account.listener;

public interface CountdownListener {
    public void onCountdownFinished();
}

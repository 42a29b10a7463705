/*
 * Listener with paired notifications at an action's start and end.
 */
package com.hihonor.gamecenter.lcore.account.listener;

public interface ActionListener {


   public void onStart();

   public void onEnd();
}

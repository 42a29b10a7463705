/*
 * Single callback reporting through a boolean whether login state changed successfully.
 */
package com.hihonor.gamecenter.lcore.account.listener;

public interface LoginStateCallback {

   public void onLoginStateChanged(boolean success);
}

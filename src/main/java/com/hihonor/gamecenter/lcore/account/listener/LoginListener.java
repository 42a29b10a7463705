/*
 * Login contract: request with phone number and SMS code, report completion.
 */
package com.hihonor.gamecenter.lcore.account.listener;

public interface LoginListener {


    void requestLogin(String phoneNumber,String smsCode,LoginStateCallback callback);

    void onComplete();
}

/*
 * Stand-in for the account sign-in SDK's signed-in account info (outside code that can't be had):
 * the openId (field b, getOpenId()) and the authorisation code (b(), getAuthorizationCode()) that
 * the sign-in stand-in issues.
 */
package com.hihonor.cloudservice.s847gmc.s49gmc.sgcgc2;

public final class s_c_620hnr {
    public final String b;
    private final String authorizationCode;

    public s_c_620hnr(String openId, String authorizationCode) {
        this.b = openId;
        this.authorizationCode = authorizationCode;
    }

    public String b() {
        return authorizationCode;
    }

    public String getOpenId() {
        return b;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }
}

/*
 * Stand-in for the account sign-in SDK's request params (outside code that can't be had): the app
 * id that signs in and an extra option string a caller may add; a is the empty default that the
 * builder (shngc.s_c_620hnr) starts from.
 */
package com.hihonor.cloudservice.s847gmc.s49gmc.shngc;

public final class s_c_gcgchn {
    public static final s_c_gcgchn a = new s_c_gcgchn(null, null);

    private final String appId;
    private final String option;

    s_c_gcgchn(String appId, String option) {
        this.appId = appId;
        this.option = option;
    }

    public String getAppId() {
        return appId;
    }

    public String getOption() {
        return option;
    }
}

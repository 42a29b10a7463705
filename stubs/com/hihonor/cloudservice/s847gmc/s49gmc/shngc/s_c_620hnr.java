/*
 * Stand-in for the account sign-in SDK's params builder (outside code that can't be had): starts
 * from given params, a(appId) sets the app id, b(option) the extra option, c() builds the params.
 */
package com.hihonor.cloudservice.s847gmc.s49gmc.shngc;

public final class s_c_620hnr {
    private String appId;
    private String option;

    public s_c_620hnr(s_c_gcgchn base) {
        this.appId = base.getAppId();
        this.option = base.getOption();
    }

    public s_c_620hnr a(String appId) {
        this.appId = appId;
        return this;
    }

    public s_c_620hnr b(String option) {
        this.option = option;
        return this;
    }

    public s_c_gcgchn c() {
        return new s_c_gcgchn(appId, option);
    }
}

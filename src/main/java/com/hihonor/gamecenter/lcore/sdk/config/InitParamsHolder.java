/*
 * Process-wide slot for the InitParams set at startup. setInitParams must run first; otherwise
 * getInitParams throws, so its trailing return null is never reached.
 */
package com.hihonor.gamecenter.lcore.sdk.config;

import kotlin.jvm.internal.Intrinsics;

public final class InitParamsHolder {

    public static final InitParamsHolder INSTANCE = new InitParamsHolder();
    /**
     * Public and static, so a direct write bypasses the setter's null check.
     */
    public static InitParams initParams;

    private InitParamsHolder() {
    }

    public final InitParams getInitParams() {
        InitParams params = initParams;
        if (params != null) {
            return params;
        }
        Intrinsics.throwUninitializedPropertyAccessException("initParams");
        return null;
    }

    public final void setInitParams(InitParams params) {
        Intrinsics.checkNotNullParameter(params, "<set-?>");
        initParams = params;
    }
}

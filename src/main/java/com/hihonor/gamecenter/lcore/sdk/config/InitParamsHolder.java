package com.hihonor.gamecenter.lcore.sdk.config;

import kotlin.jvm.internal.Intrinsics;

public final class InitParamsHolder {

    public static final InitParamsHolder INSTANCE = new InitParamsHolder();
    public static InitParams initParams;

    private InitParamsHolder() {
    }

    /**
     * Throws UninitializedPropertyAccessException until setInitParams has run, so the trailing
     * return null is never reached.
     */
    public final InitParams getInitParams() {
        InitParams initParams2 = initParams;
        if (initParams2 != null) {
            return initParams2;
        }
        Intrinsics.throwUninitializedPropertyAccessException("initParams");
        return null;
    }

    public final void setInitParams(InitParams initParams2) {
        Intrinsics.checkNotNullParameter(initParams2, "<set-?>");
        initParams = initParams2;
    }
}

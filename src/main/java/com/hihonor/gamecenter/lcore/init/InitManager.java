/*
 * Builds and runs the SDK's startup chain of interceptor steps. start adds ten interceptors to a
 * StepChain, all sharing the caller's callback. One slot is picked by region: ProtocolIntercept
 * when overseas, SdkInitIntercept otherwise. It then executes the chain and keeps the chain's
 * interceptor list for getInterceptors. One InitManager lives in a static field, which
 * InstanceHolder.getOrCreate creates lazily under a lock on the class.
 */
package com.hihonor.gamecenter.lcore.init;

import com.hihonor.gamecenter.gcjointsdk.APICallback;
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.chain.Intercept;
import com.hihonor.gamecenter.lcore.chain.StepChain;
import com.hihonor.gamecenter.lcore.intercept.CpUpdateInterceptor;
import com.hihonor.gamecenter.lcore.intercept.GrsInitIntercept;
import com.hihonor.gamecenter.lcore.intercept.LoginInterceptor;
import com.hihonor.gamecenter.lcore.intercept.NetworkInterceptor;
import com.hihonor.gamecenter.lcore.intercept.PluginUpdateInterceptor;
import com.hihonor.gamecenter.lcore.intercept.ProtocolIntercept;
import com.hihonor.gamecenter.lcore.intercept.ProtocolUpdateInterceptor;
import com.hihonor.gamecenter.lcore.intercept.RealNameIntercept;
import com.hihonor.gamecenter.lcore.intercept.SdkInitIntercept;
import com.hihonor.gamecenter.lcore.intercept.UidProtocolIntercept;
import com.hihonor.gamecenter.lcore.intercept.WelcomeIntercept;
import com.hihonor.gamecenter.lcore.lib.utils.EnvironmentUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class InitManager {

    /**
     * Shared single instance; getOrCreate reads it without the lock first and only writes it while
     * holding the lock on InitManager.class.
     */
    private static InitManager instance;

    public static final InstanceHolder holder = new InstanceHolder(null);

    /**
     * Holds an empty list until start has run, then holds the list taken from the last chain
     * built.
     */
    private List<Intercept> interceptors = new ArrayList<>();

    public static final void setInstance(InitManager initManager) {
        instance = initManager;
    }

    public static final InitManager getInstance() {
        return instance;
    }

    public final void start(APICallback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        GCLog.Companion.i("sdkInit", "startInitChain");
        // All steps get the same callback, so any step can report to the caller; the third step
        // differs by region, the rest are fixed in this order.
        StepChain stepChain = new StepChain.Builder()
                .addIntercept(new NetworkInterceptor(callback))
                .addIntercept(new GrsInitIntercept(callback))
                .addIntercept(EnvironmentUtils.INSTANCE.isOverseas() ? new ProtocolIntercept(callback)
                        : new SdkInitIntercept(callback))
                .addIntercept(new ProtocolUpdateInterceptor(callback))
                .addIntercept(new CpUpdateInterceptor(callback))
                .addIntercept(new PluginUpdateInterceptor(callback))
                .addIntercept(new LoginInterceptor(callback))
                .addIntercept(new WelcomeIntercept(callback))
                .addIntercept(new UidProtocolIntercept(callback))
                .addIntercept(new RealNameIntercept(callback))
                .build();
        stepChain.execute(callback);
        // The list is replaced only after execute returns, so during execute getInterceptors still
        // gives the previous list, or the empty one on the first run.
        setInterceptors(stepChain);
    }

    private final void setInterceptors(StepChain stepChain) {
        this.interceptors = stepChain.getIntercepts();
    }

    public final List<Intercept> getInterceptors() {
        return this.interceptors;
    }

    public static final class InstanceHolder {
        private InstanceHolder() {

        }

        /**
         * Double-checked creation: a lock-free read first, then a second read inside the lock so
         * two racing callers cannot both create an instance.
         */
        public final InitManager getOrCreate() {
            InitManager manager = InitManager.getInstance();
            if (manager == null) {
                synchronized (InitManager.class) {
                    manager = InitManager.getInstance();
                    if (manager == null) {
                        InitManager.setInstance(new InitManager());
                        manager = InitManager.getInstance();
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }
            // Cannot fail here, since both branches above leave manager non-null.
            Intrinsics.checkNotNull(manager);
            return manager;
        }

        /**
         * Only delegates to the private constructor; the static holder field is built through it.
         */
        public InstanceHolder(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}

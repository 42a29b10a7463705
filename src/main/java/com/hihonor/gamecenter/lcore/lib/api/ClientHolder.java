package com.hihonor.gamecenter.lcore.lib.api;

import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.lcore.lib.LGCJointOperation;
import com.hihonor.gamecenter.lcore.lib.api.interceptor.DefaultInterceptor;
import com.hihonor.gamecenter.lcore.lib.api.interceptor.LJointLogTrace;
import com.hihonor.gamecenter.lcore.lib.api.interceptor.TokenRefreshInterceptor;
import com.hihonor.gamecenter.lcore.lib.network.NetworkClient;
import com.hihonor.gamecenter.lcore.lib.network.model.ResourceEntry;
import com.hihonor.gamecenter.lcore.lib.network.log.NetLogger;
import com.hihonor.gamecenter.lcore.lib.utils.AppFlags;
import com.hihonor.gamecenter.lcore.lib.utils.LConfigsReader;

import kotlin.s_c_306gmc;
import kotlin.s_c_9930hnr;

/**
 * ClientHolder
 */
public final class ClientHolder {

    public static final ClientHolder INSTANCE = new ClientHolder();

    /**
     * 懒加载的网络客户端
     */
    private static final s_c_306gmc client =
            s_c_9930hnr.a((kotlin.s847gmc.s49gmc.s_c_620hnr) () -> getClient(INSTANCE));

    private ClientHolder() {
    }

    /**
     * The client is built by buildClient on first access and shared after that. Flags read in
     * buildClient therefore count only at that moment.
     */
    public final NetworkClient getClient() {
        return (NetworkClient) client.a();
    }

    private NetworkClient buildClient() {
        final NetworkClient.NetworkClientBuilder builder =
                new NetworkClient.NetworkClientBuilder(AppTraces.INSTANCE.
                        getApplication().getApplicationContext());
        builder.setServerConfig(LConfigsReader.INSTANCE.getGcJointResConfig());
        final Boolean enabled = AppFlags.INSTANCE.isEnabled();
        // isEnabled must not return null, because the Boolean is unboxed here. The same applies to
        // isReady below.
        if (enabled) {
            builder.
                    setResourceEntry(new ResourceEntry("gcjointsdk",
                            "com.hihonor.app.gamecenter.server",
                            "ROOT",
                            new AppClientConfig()));
        } else {
            builder.clearResourceEntry();
        }
        Boolean ready = AppFlags.INSTANCE.isReady();
        if (ready) {
            // The mode is changed only when ready. Otherwise the builder keeps its own default.
            builder.setMode(3);
        }
        builder.addInterceptor(new LJointLogTrace());
        builder.addInterceptor(new DefaultInterceptor());
        // Each built client gets its own RefreshTokenHandler. Its synchronized refresh therefore
        // only orders calls made through this client.
        builder.addInterceptor(new TokenRefreshInterceptor(
                new RefreshTokenHandler()));
        builder.addConverterFactory(com.hihonor.net.shngc.s49gmc.shngc.s_c_gc52.a());
        builder.setLogLevel(com.hihonor.net.s49gmc.s49gmc.shngc.s_c_620hnr.s_c_620hnr_2.BODY);
        boolean enableLog = LGCJointOperation.Companion.get().getBuilder().getEnableLog();
        if (enableLog) {
            // Logging is only switched on here, never off.
            NetLogger.enable();
        }
        NetworkClient networkClient = builder.build();
        return networkClient;
    }

    /**
     * A static entry point lets the lazy initializer reach the private buildClient. Each call
     * builds a new client and bypasses the cached one.
     */
    public final static NetworkClient getClient(ClientHolder clientHolder) {
        return clientHolder.buildClient();
    }
}

/*
 * Holds one lazily built NetworkClient for the SDK. The static Lazy calls the static
 * getClient(ClientHolder) with INSTANCE, which runs buildClient on the first getClient() call.
 * Later calls reuse that client. buildClient reads the application context from AppTraces and the
 * enableLog flag from LGCJointOperation, so both must be ready before the first call. It then
 * takes the base URL from LConfigsReader, chooses encryption from AppFlags, and adds the error,
 * header and token-refresh interceptors.
 */
package com.hihonor.gamecenter.lcore.lib.api;

import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.lcore.lib.LGCJointOperation;
import com.hihonor.gamecenter.lcore.lib.api.interceptor.RequestHeaderInterceptor;
import com.hihonor.gamecenter.lcore.lib.api.interceptor.ServerErrorInterceptor;
import com.hihonor.gamecenter.lcore.lib.api.interceptor.RefreshTokenInterceptor;
import com.hihonor.gamecenter.lcore.lib.network.NetworkClient;
import com.hihonor.gamecenter.lcore.lib.network.model.ResourceEntry;
import com.hihonor.gamecenter.lcore.lib.network.util.NetLogger;
import com.hihonor.gamecenter.lcore.lib.utils.AppFlags;
import com.hihonor.gamecenter.lcore.lib.utils.LConfigsReader;

import kotlin.Lazy;
import kotlin.LazyKt;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * ClientHolder
 */
public final class ClientHolder {

    public static final ClientHolder INSTANCE = new ClientHolder();

    /**
     * 懒加载的网络客户端
     */
    private static final Lazy<NetworkClient> client =
            LazyKt.lazy(() -> getClient(INSTANCE));

    private ClientHolder() {
    }

    /**
     * LazyKt.lazy without a mode is synchronized, so concurrent first calls still build the client
     * only once.
     */
    public final NetworkClient getClient() {
        return (NetworkClient) client.getValue();
    }

    private NetworkClient buildClient() {
        final NetworkClient.NetworkClientBuilder builder =
                new NetworkClient.NetworkClientBuilder(AppTraces.INSTANCE.
                        getApplication().getApplicationContext());
        builder.setBaseUrl(LConfigsReader.INSTANCE.getGcJointResConfig());
        final Boolean enabled = AppFlags.INSTANCE.isEnabled();
        // When the flag is on, a ResourceEntry that carries an AppClientConfig becomes the crypt
        // key provider; otherwise encryption is switched off.
        if (enabled) {
            builder.
                    setCryptKeyProvider(new ResourceEntry("gcjointsdk",
                            "com.hihonor.app.gamecenter.server",
                            "ROOT",
                            new AppClientConfig()));
        } else {
            builder.disableEncryption();
        }
        Boolean ready = AppFlags.INSTANCE.isReady();
        if (ready) {
            builder.setCryptType(3);
        }
        // The interceptors are added in this order; RefreshTokenInterceptor gets a
        // RefreshTokenHandler to rebuild request bodies with a new token.
        builder.addInterceptor(new ServerErrorInterceptor());
        builder.addInterceptor(new RequestHeaderInterceptor());
        builder.addInterceptor(new RefreshTokenInterceptor(
                new RefreshTokenHandler()));
        builder.addNetworkInterceptor(ScalarsConverterFactory.create());
        builder.setEncryptScope(HttpLoggingInterceptor.Level.BODY);
        boolean enableLog = LGCJointOperation.Companion.get().getBuilder().getEnableLog();
        // NetLogger is enabled when this client is built, so a later change to enableLog has no
        // effect on the cached client.
        if (enableLog) {
            NetLogger.enable();
        }
        NetworkClient networkClient = builder.build();
        return networkClient;
    }

    /**
     * Each call builds a new client; the shared instance comes only from the instance method
     * getClient().
     */
    public final static NetworkClient getClient(ClientHolder clientHolder) {
        return clientHolder.buildClient();
    }
}

package com.hihonor.gamecenter.lcore.lib.network.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.framework.network.grs.GrsBaseInfo;
import com.hihonor.framework.network.grs.GrsClient;
import com.hihonor.gamecenter.lcore.lib.network.client.RequestParams;
import com.hihonor.gamecenter.lcore.lib.network.config.ResourceConfig;
import com.hihonor.gamecenter.lcore.lib.network.model.ResourceEntry;
import com.hihonor.gamecenter.lcore.lib.network.util.NetLogger;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the client's requests to the address the routing service gives for the ResourceEntry
 * (app name, service, key and the config's country). Requests to the base URL's host get the
 * routed scheme, host and port; when no route is known, or for any other host, the request goes
 * out unchanged.
 */
public class SecureHeaderInterceptor implements Interceptor {
    private final Context context;
    private final String baseUrl;
    private final ResourceEntry resourceEntry;
    private final RequestParams httpContext;
    private GrsClient grsClient;

    public SecureHeaderInterceptor(Context context, String baseUrl, ResourceEntry resourceEntry, RequestParams httpContext) {
        this.context = context;
        this.baseUrl = baseUrl;
        this.resourceEntry = resourceEntry;
        this.httpContext = httpContext;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The client's resolved base URL is set on httpContext after this interceptor is made.
        HttpUrl base = HttpUrl.parse(TextUtils.isEmpty(baseUrl) ? String.valueOf(httpContext.getUrl()) : baseUrl);
        HttpUrl routed = resolveRoute();
        HttpUrl url = request.url();
        if (base == null || routed == null || !url.host().equals(base.host()) || url.port() != base.port()) {
            return chain.proceed(request);
        }
        HttpUrl target = url.newBuilder().scheme(routed.scheme()).host(routed.host()).port(routed.port()).build();
        NetLogger.log("route " + url.host() + " -> " + target.host() + ":" + target.port());
        return chain.proceed(request.newBuilder().url(target).build());
    }

    private HttpUrl resolveRoute() {
        if (resourceEntry == null) {
            return null;
        }
        String url = getGrsClient().synGetGrsUrl(resourceEntry.getVersion(), resourceEntry.getPath());
        return TextUtils.isEmpty(url) ? null : HttpUrl.parse(url);
    }

    private synchronized GrsClient getGrsClient() {
        if (grsClient == null) {
            GrsBaseInfo info = new GrsBaseInfo(context);
            // ResourceEntry holds the app name, the service (version field) and the key (path).
            info.setAppName(resourceEntry.getName());
            ResourceConfig config = resourceEntry.getConfig();
            String country = config == null ? null : config.getGrsCountryCode();
            info.setSerCountry(TextUtils.isEmpty(country) ? info.getIssueCountry() : country);
            grsClient = new GrsClient(context, info);
        }
        return grsClient;
    }
}

/*
 * Tests GrsClientImpl URL lookup. Routes come from a JSON route table whose path a system property
 * names, and from a SharedPreferences route cache once the table drops a route. routeTable writes
 * the JSON to a temporary file and points the property at it; tearDown clears the property. The
 * tests cover sync and async lookup, reuse of one client per query info, answers from the cache,
 * empty answers for unknown routes, and clearing of a cache entry older than seven days.
 */
package com.hihonor.framework.network.grs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.hihonor.framework.network.grs.local.LocalManagerProxy;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Service URLs from the local route table, then from the route cache. */
@RunWith(RobolectricTestRunner.class)
public class GrsRoutingTest {
    private static final String SERVICE = "com.hihonor.app.gamecenter.server";
    /**
     * A local address used only as an opaque URL value; nothing connects to it.
     */
    private static final String URL = "http://127.0.0.1:8080/";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Clears the property so a later test does not read a temporary file that is already
        // deleted.
        System.clearProperty(LocalManagerProxy.ROUTE_TABLE_PROPERTY);
    }

    /**
     * The JSON is nested as app name, then service, then URL key, then URL.
     */
    private void routeTable(String json) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty(LocalManagerProxy.ROUTE_TABLE_PROPERTY, file.getPath());
    }

    private static GrsBaseInfo info(String appName) {
        GrsBaseInfo info = new GrsBaseInfo();
        info.setAppName(appName);
        // The cache keys checked below, such as "cacheapp_CN", join this app name and country.
        info.setSerCountry("CN");
        return info;
    }

    @Test
    public void resolvesServiceUrlFromRouteTable() throws Exception {
        routeTable("{\"j21app\":{\"" + SERVICE + "\":{\"ROOT\":\"" + URL + "\",\"CDN\":\"http://cdn/\"}}}");
        GrsClientImpl client = GrsClientManager.get(info("j21app"), context);

        // synGetGrsUrl returns one key's URL, and synGetGrsUrls returns every key of the service
        // as a map.
        assertEquals(URL, client.synGetGrsUrl(SERVICE, "ROOT"));
        assertEquals(Map.of("ROOT", URL, "CDN", "http://cdn/"), client.synGetGrsUrls(SERVICE));
        // Capacity one is enough, since either the URL or "fail <code>" is added exactly once;
        // poll waits up to ten seconds.
        BlockingQueue<String> async = new ArrayBlockingQueue<>(1);
        client.ayncGetGrsUrl(SERVICE, "CDN", new IQueryUrlCallBack() {
            @Override
            public void onCallBackSuccess(String url) {
                async.add(url);
            }

            @Override
            public void onCallBackFail(int code) {
                async.add("fail " + code);
            }
        });
        assertEquals("http://cdn/", async.poll(10, TimeUnit.SECONDS));
        // The same query info gives the same client.
        assertTrue(client == GrsClientManager.get(info("j21app"), context));
    }

    @Test
    public void routeCacheAnswersWhenTableLosesRouteUntilExpired() throws Exception {
        routeTable("{\"cacheapp\":{\"" + SERVICE + "\":{\"ROOT\":\"" + URL + "\"}}}");
        // This first client reads the route from the table and, as the next part shows, leaves it
        // in the cache.
        assertEquals(URL, new GrsClientImpl(context, info("cacheapp")).synGetGrsUrl(SERVICE, "ROOT"));

        // The route left the table: a client started later answers from the cached route.
        routeTable("{\"cacheapp\":{}}");
        // A new client, started after the route left the table.
        GrsClientImpl restarted = new GrsClientImpl(context, info("cacheapp"));
        assertEquals(URL, restarted.synGetGrsUrl(SERVICE, "ROOT"));
        // A route neither in the table nor in the cache answers "".
        assertEquals("", restarted.synGetGrsUrl(SERVICE, "OTHER"));
        // An unknown service gives an empty map, not null.
        assertEquals(0, restarted.synGetGrsUrls("unknown.service").size());

        // A cached route older than seven days is cleared when a client starts.
        SharedPreferences prefs = context.getSharedPreferences(
                GrsApp.getInstance().getBrand("_") + "share_pre_grs_conf_", Context.MODE_PRIVATE);
        // 8 × 24 × 3600 × 1000 = 691,200,000 ms, beyond seven days (604,800,000 ms).
        long eightDaysAgo = System.currentTimeMillis() - 8L * 24 * 3600 * 1000;
        // The cache time is stored as a decimal string under "<app>_<country>time"; commit writes
        // it before the next client starts.
        prefs.edit().putString("cacheapp_CNtime", String.valueOf(eightDaysAgo)).commit();
        // Starting this client clears the stale entry, and the table has no route either, so the
        // answer is "".
        assertEquals("", new GrsClientImpl(context, info("cacheapp")).synGetGrsUrl(SERVICE, "ROOT"));
        // The cached routes under "cacheapp_CN" are gone after the expiry.
        assertTrue(prefs.getString("cacheapp_CN", "").isEmpty());
    }
}

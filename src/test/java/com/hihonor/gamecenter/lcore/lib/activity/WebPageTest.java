/*
 * Exercises LWebViewActivity and the web helpers around it. open launches the page through its
 * launcher from a resumed game activity and builds the started activity, so each test works with a
 * real WebView whose shadow records loaded URLs, evaluated JavaScript and the installed
 * WebViewClient. Tests drive that client directly with bridge queue URLs, plain links, page starts
 * and resource requests made by get. The cookie tests read CookieManager for the game-center host,
 * and the offline test waits for HtmlOfflineCache to unpack its bundle under the app's html
 * directory.
 */
package com.hihonor.gamecenter.lcore.lib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.hihonor.gamecenter.gcjointsdk.sdk.R;
import com.hihonor.gamecenter.lcore.account.login.LoginOperationService;
import com.hihonor.gamecenter.lcore.lib.dialog.queue.DialogHost;
import com.hihonor.gamecenter.lcore.lib.utils.cookie.CookieConfig;
import com.hihonor.gamecenter.lcore.lib.utils.cookie.WebCookieManager;
import com.hihonor.gamecenter.lcore.lib.webcache.HtmlOfflineCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** The web page, its JS bridge, its cookies and the offline H5 bundle. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    /**
     * Used both as the page address and, by its host and path, as the location of the unpacked
     * offline file.
     */
    private static final String PRIVACY = "https://gamecenter.example/legal/privacy-statement";

    @After
    public void offlineCacheOff() {
        // HtmlOfflineCache.instance is shared between tests, so it is released after each one.
        HtmlOfflineCache.instance.release();
    }

    /**
     * The launcher only starts an intent; building the activity from that intent gives the page as
     * the game would open it.
     */
    private LWebViewActivity open(String url, String title) {
        Activity game = DialogHost.resumeGame();
        LWebViewActivity.launcher.start(game, url, title);
        Intent intent = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(LWebViewActivity.class, intent).setup().get();
    }

    /**
     * A plain main-frame GET with no headers, no redirect and no gesture, as a page load would
     * make.
     */
    private static WebResourceRequest get(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        };
    }

    @Test
    public void pageLoadsTheUrlUnderTheTitleAndTheBridgeAnswersThePage() {
        LWebViewActivity page = open(PRIVACY, "Privacy Statement");
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("Privacy Statement", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(PRIVACY, shadowOf(web).getLastLoadedUrl());

        // The page calls the risk-control handler; its answer goes back to the page's callback.
        WebViewClient client = shadowOf(web).getWebViewClient();
        // One queued message as the page's bridge would send it: a handler name, a callback id and
        // empty data.
        String queue = "[{\"handlerName\":\"request_risk_control_params\",\"callbackId\":\"cb_1_7\",\"data\":\"{}\"}]";
        assertTrue(client.shouldOverrideUrlLoading(web, "yy://return/_fetchQueue/" + Uri.encode(queue)));
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // The answer goes back by calling _handleMessageFromNative with the same callback id, so
        // the page can match it to its call.
        assertTrue(js, js.startsWith("WebViewJavascriptBridge._handleMessageFromNative("));
        assertTrue(js, js.contains("cb_1_7"));

        // Other http links open in the same page.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://gamecenter.example/legal/user-agreement"));
        assertEquals("https://gamecenter.example/legal/user-agreement", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void userCookieCarriesTheTokenForTheWebPages() {
        DialogHost.resumeGame();
        // The token is written as the hshop_accessToken cookie for the host read below.
        WebCookieManager.instance.setUserCookie("token-1");
        String cookie = CookieManager.getInstance().getCookie("gamecenter.example");
        assertNotNull(cookie);
        assertTrue(cookie, cookie.contains("hshop_accessToken=token-1"));
    }

    @Test
    public void clearingTheLoginDataEmptiesBothTokenCookies() throws Exception {
        DialogHost.resumeGame();
        // Writes the union_token cookie; the loop below waits up to five seconds for it.
        CookieConfig.instance.syncCookies("100000001", "token-1");
        // The cookies are written on a background thread.
        for (int i = 0; i < 50 && !String.valueOf(CookieManager.getInstance().getCookie("gamecenter.example")).contains("union_token=token-1"); i++) {
            Thread.sleep(100);
        }
        assertTrue(String.valueOf(CookieManager.getInstance().getCookie("gamecenter.example")).contains("union_token=token-1"));

        // Afterwards neither cookie may still carry the token value, checked right after the call.
        LoginOperationService.INSTANCE.clearLoginData();
        String cookie = CookieManager.getInstance().getCookie("gamecenter.example");
        assertFalse(cookie, cookie.contains("token-1"));
    }

    @Test
    public void offlineBundleAnswersPageRequestsUnlessThePageSaysOfflineZero() throws Exception {
        LWebViewActivity page = open(PRIVACY, "Privacy Statement");
        // Starts the bundle work, which unpacks version 1 under html/1/ followed by host and path;
        // the loop waits up to five seconds for that version.
        HtmlOfflineCache.instance.scheduleCleanup();
        File unpacked = new File(page.getDir("html", 0), "1/gamecenter.example/legal/privacy-statement");
        for (int i = 0; i < 50 && HtmlOfflineCache.instance.getLatestVersion() < 1; i++) {
            Thread.sleep(100);
        }
        assertTrue(unpacked.isFile());
        WebView web = page.findViewById(R.id.web_view);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // Once the page has started at this URL, a request for it is answered from the unpacked
        // file as text/html with the same content.
        client.onPageStarted(web, PRIVACY, null);
        WebResourceResponse response = client.shouldInterceptRequest(web, get(PRIVACY));
        assertEquals("text/html", response.getMimeType());
        assertEquals(new String(java.nio.file.Files.readAllBytes(unpacked.toPath()), StandardCharsets.UTF_8),
                new String(response.getData().readAllBytes(), StandardCharsets.UTF_8));

        // A page started with offline=0 turns the bundle off: interception returns null and the
        // WebView loads the request itself.
        client.onPageStarted(web, PRIVACY + "?offline=0", null);
        assertNull(client.shouldInterceptRequest(web, get(PRIVACY)));
    }
}

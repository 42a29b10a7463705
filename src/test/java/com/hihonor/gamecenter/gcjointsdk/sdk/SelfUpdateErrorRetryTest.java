/*
 * Uses the same failing update as the cancel test, but the error handler registers the apk under
 * the expected name before pressing confirm on the PlainDialog, so the retried download succeeds.
 * The wait ends when HostDriver.installStarted reports an install intent in installs. The test
 * then checks that the intent names game-2.apk, that the downloaded file under files/download
 * holds the served bytes, and that init has neither answered nor sent a login.
 */
package com.hihonor.gamecenter.gcjointsdk.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.hihonor.gamecenter.lcore.lib.dialog.AppUpdateDialog;
import com.hihonor.gamecenter.lcore.lib.dialog.PlainDialog;
import com.hihonor.gamecenter.server.GameServiceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The optional update's download fails; once the file is served, Retry on the error
 * dialog downloads it and hands it to the installer, and init keeps waiting for the new version.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfUpdateErrorRetryTest {
    private GameServiceServer server;

    @Before
    public void setUp() throws Exception {
        server = HostDriver.startWithServer();
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 1000, 1000, 1000);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void retryAfterAFailedDownloadInstalls() throws Exception {
        // Matches the URL that putFile("game-2.apk") serves later, so the first attempt fails and
        // the retry finds the file.
        String later = server.baseUrl() + "files/game-2.apk";
        server.putApp(new GameServiceServer.App(RuntimeEnvironment.getApplication().getPackageName(), 2, "2.0", later));
        byte[] apk = "game 2.0".getBytes(StandardCharsets.UTF_8);
        List<String> results = HostDriver.init(new AppParams.Builder());
        List<Intent> installs = new ArrayList<>();
        // installStarted is given the list that the install intents are collected into.
        assertTrue(HostDriver.runUntil(() -> HostDriver.installStarted(installs), d -> {
            if (d instanceof AppUpdateDialog) {
                d.findViewById(R.id.confirm).performClick();
            } else if (d instanceof PlainDialog) {
                // The file must be registered before the click, because Retry requests the URL
                // again.
                server.putFile("game-2.apk", apk);
                d.findViewById(R.id.btn_confirm).performClick();
            }
        }));
        assertEquals("game-2.apk", installs.get(0).getData().getLastPathSegment());
        // The download lands in the download folder under filesDir, named after the URL's last
        // segment.
        assertArrayEquals(apk, Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(), "download/game-2.apk").toPath()));
        // init waits for the new version: it never went on to sign-in
        assertTrue(results.isEmpty());
        // No login request confirms that init stopped at the update.
        assertTrue(server.requests("/game/union/sdk/v1/user/login").isEmpty());
    }
}

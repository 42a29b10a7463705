/*
 * Points the update at a URL under the server's files path where nothing is registered, so the
 * download confirmed in the AppUpdateDialog fails and a PlainDialog appears. The handler asserts
 * that init has not answered while the error is shown, then cancels. After exactly one error
 * dialog, init must answer exactly once, and with success.
 */
package com.hihonor.gamecenter.gcjointsdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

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

import java.util.ArrayList;
import java.util.List;

/**
 * The optional update's package is missing, so its download fails; init waits for
 * the player's choice on the error dialog, and Cancel lets it answer, once.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfUpdateErrorCancelTest {
    private GameServiceServer server;

    @Before
    public void setUp() throws Exception {
        server = HostDriver.startWithServer();
        // Storage stats are registered so that a lack of space is not the reason the download
        // fails.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 1000, 1000, 1000);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void cancelAfterAFailedDownloadLetsInitAnswer() {
        // The URL is built by hand instead of through putFile, so nothing is served there and the
        // download fails.
        String missing = server.baseUrl() + "files/game-2.apk";
        server.putApp(new GameServiceServer.App(RuntimeEnvironment.getApplication().getPackageName(), 2, "2.0", missing));
        List<String> results = HostDriver.init(new AppParams.Builder());
        List<Dialog> errors = new ArrayList<>();
        assertTrue(HostDriver.runUntil(() -> !results.isEmpty(), d -> {
            if (d instanceof AppUpdateDialog) {
                d.findViewById(R.id.confirm).performClick();
            } else if (d instanceof PlainDialog) {
                errors.add(d);
                // Init must still be waiting while the error dialog is up.
                assertTrue(results.isEmpty());
                d.findViewById(R.id.btn_cancel).performClick();
            }
        }));
        assertEquals(1, errors.size());
        // A single result shows that cancelling makes init answer once and not again.
        assertEquals(1, results.size());
        assertTrue(results.get(0), results.get(0).startsWith("ok "));
    }
}

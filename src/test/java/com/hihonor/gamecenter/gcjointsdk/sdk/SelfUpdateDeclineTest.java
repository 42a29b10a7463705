/*
 * Registers version 2 of the host's own package with a served apk, starts init and answers the
 * AppUpdateDialog by clicking its cancel view, first checking that view is visible because the
 * update is not forced. Init must then succeed after exactly one offer, and the apk URL must never
 * be requested.
 */
package com.hihonor.gamecenter.gcjointsdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.hihonor.gamecenter.lcore.lib.dialog.AppUpdateDialog;
import com.hihonor.gamecenter.server.GameServiceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * An optional update can be declined; init then goes on without downloading it.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfUpdateDeclineTest {
    private GameServiceServer server;

    @Before
    public void setUp() throws Exception {
        server = HostDriver.startWithServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void declinedOptionalUpdateLetsInitGoOn() {
        // Three placeholder bytes are enough, since a declined update never downloads them.
        String url = server.putFile("game-2.apk", new byte[]{1, 2, 3});
        // forced is left unset, which is what keeps the cancel view visible.
        server.putApp(new GameServiceServer.App(RuntimeEnvironment.getApplication().getPackageName(), 2, "2.0", url));

        List<String> results = HostDriver.init(new AppParams.Builder());
        List<Dialog> offers = new ArrayList<>();
        assertTrue(HostDriver.runUntil(() -> !results.isEmpty(), d -> {
            if (d instanceof AppUpdateDialog) {
                offers.add(d);
                View later = d.findViewById(R.id.cancel);
                assertEquals(View.VISIBLE, later.getVisibility());
                later.performClick();
            }
        }));
        // Exactly one offer: declining does not bring the dialog back during the same init.
        assertEquals(1, offers.size());
        assertTrue(results.get(0), results.get(0).startsWith("ok "));
        // putFile serves content under /files/, so this is the apk's path; no request means no
        // download started.
        assertTrue(server.requests("/files/game-2.apk").isEmpty());
    }
}

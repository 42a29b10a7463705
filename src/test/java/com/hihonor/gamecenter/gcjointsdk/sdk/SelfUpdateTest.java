package com.hihonor.gamecenter.gcjointsdk.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.hihonor.gamecenter.lcore.lib.dialog.AppUpdateDialog;
import com.hihonor.gamecenter.lcore.lib.dialog.DownloadProgressDialog;
import com.hihonor.gamecenter.server.GameServiceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Init finds a newer version of the game and offers it (forced: no way to decline); confirming
 * downloads it with a progress panel and hands the file to the system installer.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfUpdateTest {
    private GameServiceServer server;

    @Before
    public void setUp() throws Exception {
        server = HostDriver.startWithServer();
        // room on the device's storage for the download
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 1000, 1000, 1000);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void forcedUpdateIsDownloadedAndInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] apk = "game 2.0".getBytes(StandardCharsets.UTF_8);
        GameServiceServer.App newer = new GameServiceServer.App(app.getPackageName(), 2, "2.0", server.putFile("game-2.apk", apk));
        newer.forced = true;
        server.putApp(newer);

        List<String> results = HostDriver.init(new AppParams.Builder());
        List<Dialog> dialogs = new ArrayList<>();
        List<Intent> installs = new ArrayList<>();
        HostDriver.runUntil(() -> HostDriver.installStarted(installs), d -> {
            dialogs.add(d);
            if (d instanceof AppUpdateDialog) {
                assertEquals(View.GONE, d.findViewById(R.id.cancel).getVisibility());
                d.findViewById(R.id.confirm).performClick();
            }
        });
        assertTrue(dialogs.toString(), dialogs.get(0) instanceof AppUpdateDialog);
        // the progress panel of a forced update stays over the game while the installer runs
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof DownloadProgressDialog && d.isShowing()));
        assertEquals(1, installs.size());
        Intent install = installs.get(0);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("game-2.apk", install.getData().getLastPathSegment());
        assertArrayEquals(apk, Files.readAllBytes(new File(app.getFilesDir(), "download/game-2.apk").toPath()));
        // init waits for the new version
        assertTrue(results.isEmpty());
    }
}

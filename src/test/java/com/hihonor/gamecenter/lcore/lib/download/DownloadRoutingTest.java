/*
 * Robolectric tests for DownloadRouter and ApkInstaller, each starting from a game resumed through
 * DialogHost. The browser test serves game details from a local GameServiceServer and polls for
 * the activity the router starts. The version test installs fake package entries and reads whether
 * the router added itself to MainThreadDispatcher.listeners, which is the sign of which route it
 * took. The install test writes a small file and follows the install intent back through the file
 * provider. The @After method restores Build.BRAND and removes the router from the listener list;
 * both are process-wide and would leak into later tests.
 */
package com.hihonor.gamecenter.lcore.lib.download;

import static com.hihonor.gamecenter.lcore.lib.dialog.queue.DialogHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.OpenableColumns;

import com.hihonor.dlinstall.callback.MainThreadDispatcher;
import com.hihonor.gamecenter.lcore.lib.dialog.queue.DialogHost;
import com.hihonor.gamecenter.lcore.lib.utils.ApkInstaller;
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore;
import com.hihonor.gamecenter.server.GameServiceServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A game download goes to Game Center, the market or the browser; an APK installs through the file provider. */
@RunWith(RobolectricTestRunner.class)
public class DownloadRoutingTest {
    private static final String GAME = "com.example.racing";
    /**
     * Path of the server's detail endpoint, whose recorded request body is checked.
     */
    private static final String DETAIL = "/game/appApi/v1/detail/base";
    private final String brand = Build.BRAND;

    @After
    public void brandBack() {
        ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
        MainThreadDispatcher.listeners.remove(DownloadRouter.INSTANCE);
    }

    /**
     * Registers a package named as the store client, with the given version code, in the shadow
     * package manager. The version test calls it twice and relies on the second entry taking the
     * place of the first.
     */
    private static void installGameCenter(Activity game, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.hihonor.gamecenter";
        info.versionCode = versionCode;
        shadowOf(game.getPackageManager()).installPackage(info);
    }

    @Test
    public void withoutGameCentreOrMarketTheBrowserOpensTheGamesDownloadLink() throws Exception {
        Activity game = DialogHost.resumeGame();
        try (GameServiceServer server = GameServiceServer.start()) {
            server.installRouteTable(new File(game.getCacheDir(), "grs"));
            server.putApp(new GameServiceServer.App(GAME, 3, "1.2", "https://downloads.example/racing.apk"));
            GcPreferenceStore.INSTANCE.setClientVersion("true");

            DownloadRouter.INSTANCE.download(game, GAME);
            Intent browser = null;
            // The download reaches the browser asynchronously. This loop polls up to 50 times at
            // 100 ms, about 5 s in all, and runs the main looper each time so that posted work can
            // start the activity.
            for (int i = 0; i < 50 && browser == null; i++) {
                Thread.sleep(100);
                idle(0);
                browser = shadowOf(game).getNextStartedActivity();
            }
            assertNotNull(browser);
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(Uri.parse("https://downloads.example/racing.apk"), browser.getData());
            // The first detail request must name the game's package in its body.
            assertTrue(server.requests(DETAIL).get(0).body.contains(GAME));
        }
    }

    @Test
    public void gameCentreMustBeNewEnoughElseAHonorDeviceUsesTheMarket() throws Exception {
        Activity game = DialogHost.resumeGame();
        // Build.BRAND is overridden here, and @After restores it.
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "HONOR");
        // Version 160007100 is accepted, so the router does not register on the dispatcher.
        // Version 160007099, one lower, is refused and the router registers. The cut therefore
        // lies exactly at 160007100.
        installGameCenter(game, 160007100);
        DownloadRouter.INSTANCE.download(game, GAME);
        assertFalse(MainThreadDispatcher.listeners.contains(DownloadRouter.INSTANCE));

        installGameCenter(game, 160007099);
        DownloadRouter.INSTANCE.download(game, GAME);
        assertTrue(MainThreadDispatcher.listeners.contains(DownloadRouter.INSTANCE));
    }

    @Test
    public void apkInstallsThroughTheFileProvider() throws Exception {
        Activity game = DialogHost.resumeGame();
        File apk = new File(game.getFilesDir(), "update/racing.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), "apk".getBytes(StandardCharsets.UTF_8));

        // Passing true makes the installer start the system install screen for a result, here with
        // request code 301.
        assertTrue(ApkInstaller.instance.installApk(game, apk.getPath(), true));
        ShadowActivity.IntentForResult install = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(301, install.requestCode);
        assertEquals(Intent.ACTION_VIEW, install.intent.getAction());
        assertEquals("application/vnd.android.package-archive", install.intent.getType());
        assertEquals("com.hihonor.gamecenter.gcjointsdk.sdk.gcjoint.fileprovider", install.intent.getData().getAuthority());
        // The read grant lets the installer open the content URI without access to the app's
        // private files.
        assertTrue((install.intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The installer finds the file through the provider.
        try (Cursor file = game.getContentResolver().query(install.intent.getData(), null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("racing.apk", file.getString(file.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            // The size is 3 because the file holds the three UTF-8 bytes of "apk".
            assertEquals(3L, file.getLong(file.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
    }
}

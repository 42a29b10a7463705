/*
 * Runs against a local GameServiceServer that serves sys configs and files; config() builds the
 * JSON for a config entry, with the content's SHA-256 and a download URL the server registers for
 * that content. The first half queues a plugin config before init, then checks that init downloads
 * and stages the bytes and records the update version. The second half queues an H5 zip config,
 * requests it directly through UpdateManager, and waits for the unzipped page to appear in the
 * html directory.
 */
package com.hihonor.gamecenter.gcjointsdk.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.hihonor.gamecenter.gcjointsdk.framework.PluginManager;
import com.hihonor.gamecenter.lcore.lib.authorize.DownloadCallback;
import com.hihonor.gamecenter.lcore.lib.bean.LApkDownloadInfoBean;
import com.hihonor.gamecenter.lcore.sdk.update.UpdateManager;
import com.hihonor.gamecenter.server.GameServiceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The plugin config that init asks for brings a newer plugin, downloaded, checked and staged
 * for the next start; an H5 activity config brings a bundle that is unzipped into the offline cache.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginUpdateTest {
    private GameServiceServer server;

    @Before
    public void setUp() throws Exception {
        server = HostDriver.startWithServer();
        // room on the device's storage for the downloads
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 1000, 1000, 1000);
    }

    @After
    public void tearDown() {
        // Closes the server started in setUp; as an @After method it runs even when the test
        // fails.
        server.close();
    }

    /**
     * Each byte is formatted as two lowercase hex digits, so a 32-byte digest gives 64 characters;
     * for a Byte argument %02x adds 256 to negative values, so byte -1 becomes "ff" and byte 5
     * becomes "05".
     */
    private String config(String name, String version, byte[] content) throws Exception {
        StringBuilder sha256 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(content)) {
            sha256.append(String.format("%02x", b));
        }
        // The version goes out as a JSON string even though it is numeric; putFile registers the
        // content and returns the URL placed in downUrl.
        return "{\"pluginVersionCode\":\"" + version + "\",\"fileSha256\":\"" + sha256
                + "\",\"downUrl\":\"" + server.putFile(name, content) + "\",\"upgradeMode\":0}";
    }

    @Test
    public void newerPluginIsStagedAndH5BundleUnzipped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The test only compares bytes and the digest, so the plugin content can be plain text
        // rather than a real apk.
        byte[] plugin = "plugin image 2.0.7.302".getBytes(StandardCharsets.UTF_8);
        // Registered before init so the config request that init makes finds a newer version
        // waiting.
        server.putSysConfig("sdk_plugin_config", "20007302", config("plugin.img", "20007302", plugin));

        List<String> results = HostDriver.init(new AppParams.Builder());
        assertTrue(HostDriver.runUntil(() -> !results.isEmpty(), d -> { }));
        assertTrue(results.get(0), results.get(0).startsWith("ok "));
        // The staged name uses the .apk_update suffix that PluginInstallTest seeds by hand.
        File staged = new File(app.getDir("plugins", 0), "hihonor_gcjointsdk_20007302.apk_update");
        assertArrayEquals(plugin, Files.readAllBytes(staged.toPath()));
        assertEquals(20007302, PluginManager.INSTANCE.getUpdateVersion(PluginManager.PLUGIN_NAME));

        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            // The entry path starts with 3, the version given to the config, and the test expects
            // the page at that same relative path under the html directory, so the zip's own
            // layout decides where the page lands.
            out.putNextEntry(new ZipEntry("3/h5.example.com/act/index.html"));
            out.write("<html>offline</html>".getBytes(StandardCharsets.UTF_8));
        }
        server.putSysConfig("sdk_h5_activity_config", "3", config("h5.zip", "3", zip.toByteArray()));
        // The callback is left empty because the test observes only the unzipped file appearing on
        // disk.
        UpdateManager.INSTANCE.fetchSysConfig("", "sdk_h5_activity_config", new DownloadCallback() {
            @Override
            public void onDownloadState(boolean requestInstall, LApkDownloadInfoBean appInfo) {
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        });
        File page = new File(app.getDir("html", 0), "3/h5.example.com/act/index.html");
        // The unzip finishes after fetchSysConfig returns, so the test waits for the file to exist
        // before reading it.
        assertTrue(HostDriver.runUntil(page::isFile, d -> { }));
        assertEquals("<html>offline</html>", new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8));
    }
}

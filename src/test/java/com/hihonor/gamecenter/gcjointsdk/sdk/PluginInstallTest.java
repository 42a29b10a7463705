/*
 * Seeds the plugins directory with an installed plugin image copied from the assets and a staged
 * copy whose manifest versionCode is raised by one, records both versions in the gc_plugin
 * preferences, then starts the host and waits for the dispatcher. withVersionCode builds the
 * staged copy by rewriting the image entry by entry. The assertions check three things after
 * start-up: the staged version became current, only the renamed staged file remains and it holds
 * exactly the staged bytes, and the dispatcher is still the local LGCJointDispatcher.
 */
package com.hihonor.gamecenter.gcjointsdk.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.hihonor.gamecenter.gcjointsdk.framework.PluginManager;
import com.hihonor.gamecenter.lcore.LGCJointDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Plugin install from the assets and its fallback: a plugin staged by an update
 * that is newer than the installed one replaces it at the next start; the old one is removed, and
 * as the image holds no dispatcher the local dispatcher is still taken.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginInstallTest {
    /**
     * Base name shared by the asset, the installed file and the staged file: the suffix is the
     * versionCode, and the extension is .apk for installed or .apk_update for staged.
     */
    private static final String IMG = "hihonor_gcjointsdk";

    /** The image with the versionCode in its binary manifest changed from one value to another. */
    private static byte[] withVersionCode(byte[] image, int from, int to) throws Exception {
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(image));
             ZipOutputStream out = new ZipOutputStream(copy)) {
            // On a ZipInputStream, readAllBytes returns only the current entry's decompressed
            // data, so each pass of the loop handles one entry.
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                byte[] data = in.readAllBytes();
                if (entry.getName().equals("AndroidManifest.xml")) {
                    // Integers in the binary manifest are little-endian, so the old value is
                    // searched for as its four little-endian bytes and each match is overwritten
                    // in place with the new value.
                    byte[] old = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(from).array();
                    // The window slides one byte at a time, so a match at any offset is found,
                    // overlapping ones included; if the value never occurs, the manifest is copied
                    // unchanged.
                    for (int i = 0; i + 4 <= data.length; i++) {
                        if (Arrays.equals(old, Arrays.copyOfRange(data, i, i + 4))) {
                            ByteBuffer.wrap(data, i, 4).order(ByteOrder.LITTLE_ENDIAN).putInt(to);
                        }
                    }
                }
                // A fresh entry lets ZipOutputStream work out sizes for deflated entries itself,
                // while a STORED entry must have its size, compressed size and CRC set before
                // putNextEntry, or the stream throws a ZipException.
                ZipEntry copied = new ZipEntry(entry.getName());
                if (entry.getMethod() == ZipEntry.STORED) {
                    copied.setMethod(ZipEntry.STORED);
                    copied.setSize(entry.getSize());
                    copied.setCompressedSize(entry.getCompressedSize());
                    copied.setCrc(entry.getCrc());
                }
                out.putNextEntry(copied);
                out.write(data);
            }
        }
        return copy.toByteArray();
    }

    @Test
    public void stagedNewerPluginReplacesTheInstalledOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] image;
        // The asset's suffix, 20007301, is the same version the preferences below record as
        // current.
        try (InputStream in = app.getAssets().open("gcjoint/" + IMG + "_20007301.img")) {
            image = in.readAllBytes();
        }
        File plugins = app.getDir("plugins", 0);
        Files.write(new File(plugins, IMG + "_20007301.apk").toPath(), image);
        byte[] newer = withVersionCode(image, 20007301, 20007302);
        // Both the file name and the manifest of the staged copy carry 20007302, one above the
        // installed version.
        Files.write(new File(plugins, IMG + "_20007302.apk_update").toPath(), newer);
        // commit rather than apply writes the preferences synchronously, so they are on disk
        // before the host starts and reads them.
        app.getSharedPreferences("gc_plugin", 0).edit()
                .putInt(PluginManager.CUR_VERION_KEY_PREFIX + PluginManager.PLUGIN_NAME, 20007301)
                .putInt(PluginManager.UPDATE_VERION_KEY_PREFIX + PluginManager.PLUGIN_NAME, 20007302)
                .commit();

        HostDriver.attach();
        // The empty handler answers no dialog; none is expected on the way to a ready dispatcher.
        assertTrue(HostDriver.runUntil(HostDriver::isDispatcherReady, d -> { }));

        assertEquals(20007302, PluginManager.INSTANCE.getCurInstalledVersion(PluginManager.PLUGIN_NAME));
        // A one-name listing shows that the old .apk is gone and the .apk_update file has been
        // renamed rather than copied beside it.
        assertEquals(List.of(IMG + "_20007302.apk"), Arrays.asList(plugins.list()));
        assertArrayEquals(newer, Files.readAllBytes(new File(plugins, IMG + "_20007302.apk").toPath()));
        assertTrue(GCJointSdkManager.INSTANCE.getDispatcher() instanceof LGCJointDispatcher);
    }
}

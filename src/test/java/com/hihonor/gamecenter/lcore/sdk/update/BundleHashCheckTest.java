/*
 * Robolectric test of PluginUpdater.downloadPluginConfig against a local HTTP server written on a
 * raw socket. The config carries the SHA-256 and byte length of BUNDLE. The server sends the
 * bundle intact, or with its last byte flipped when the request path contains "tampered". The
 * download helper polls the main looper until the callback reports, and the test then reads
 * PluginManager's update version to see whether the bundle was staged. Both downloads report "done
 * true"; only the intact one moves the staged version.
 */
package com.hihonor.gamecenter.lcore.sdk.update;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.gcjointsdk.framework.PluginManager;
import com.hihonor.gamecenter.lcore.lib.authorize.DownloadCallback;
import com.hihonor.gamecenter.lcore.lib.bean.LApkDownloadInfoBean;
import com.hihonor.gamecenter.lcore.lib.bean.LUnionPluginSysConfigValue;
import com.hihonor.gamecenter.lcore.lib.download.SdkInitializer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** A downloaded plugin bundle is staged only when its SHA-256 matches the config. */
@RunWith(RobolectricTestRunner.class)
public class BundleHashCheckTest {
    /**
     * Body served for every request; its hash and length go into each config.
     */
    private static final byte[] BUNDLE = "plugin image bytes".getBytes(StandardCharsets.UTF_8);
    private ServerSocket server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppTraces.setApplicationContext(app);
        PluginManager.INSTANCE.setApplication(app);
        SdkInitializer.init(app);
        // Robolectric's disks are full by default; the downloader checks for room first.
        ShadowStatFs.registerStats(app.getFilesDir(), 1000, 1000, 1000);
        // A plain HTTP server (the JDK's one writes "Content-length", which the downloader misses):
        // it answers every request with the bundle, tampered in its last byte when the path says so.
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Serves one connection at a time until the socket is closed. It reads the request line,
        // skips headers up to the blank line, and answers with an exact Content-Length and
        // Connection: close. After server.close, accept throws; the exception is swallowed and the
        // loop ends because isClosed is then true.
        Thread serving = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
                    String requestLine = in.readLine();
                    for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                        // headers
                    }
                    byte[] body = BUNDLE.clone();
                    if (requestLine != null && requestLine.contains("tampered")) {
                        // XOR with 1 flips the lowest bit of the last byte. The length stays the
                        // same but the hash no longer matches the config.
                        body[body.length - 1] ^= 1;
                    }
                    OutputStream out = socket.getOutputStream();
                    out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: " + body.length
                            + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                    out.write(body);
                    out.flush();
                } catch (IOException e) {
                    // closed
                }
            }
        });
        // A daemon thread cannot keep the test JVM alive if tearDown is skipped.
        serving.setDaemon(true);
        serving.start();
    }

    @After
    public void tearDown() throws IOException {
        server.close();
    }

    /**
     * Two uppercase hex digits per byte, so a 32-byte digest gives 64 characters.
     */
    private static String sha256(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    /** Downloads the bundle at path as plugin version versionCode; returns the callback's result. */
    private List<String> download(String path, String versionCode) throws Exception {
        // The hash and size always describe the intact BUNDLE, so only the tampered path
        // mismatches. The URL joins the server's port with the given path.
        LUnionPluginSysConfigValue config = new LUnionPluginSysConfigValue(false, 0, 0, "", "", "", "", "2.0.8",
                versionCode, sha256(BUNDLE), String.valueOf(BUNDLE.length), "",
                "http://127.0.0.1:" + server.getLocalPort() + path, 0);
        List<String> results = new ArrayList<>();
        PluginUpdater.INSTANCE.downloadPluginConfig("sdk_plugin_config", config, new DownloadCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                results.add("error " + errorCode);
            }

            @Override
            public void onDownloadState(boolean requestInstall, LApkDownloadInfoBean appInfo) {
                results.add("done " + requestInstall);
            }
        });
        // The callback arrives through the main looper. The loop polls up to 200 times at 100 ms,
        // about 20 s, and runs the looper each time.
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return results;
    }

    @Test
    public void goodBundleIsStagedTamperedOneRefused() throws Exception {
        assertEquals(List.of("done true"), download("/good/hihonor_gcjointsdk.img", "20008001"));
        assertEquals(20008001, PluginManager.INSTANCE.getUpdateVersion(PluginManager.PLUGIN_NAME));

        // The tampered bundle also reports "done true", yet the staged version stays 20008001, so
        // the mismatch kept it from being staged.
        assertEquals(List.of("done true"), download("/tampered/hihonor_gcjointsdk2.img", "20009001"));
        assertEquals(20008001, PluginManager.INSTANCE.getUpdateVersion(PluginManager.PLUGIN_NAME));
    }
}

/*
 * Serves WebView requests from web resources unpacked into the app-private html dir, laid out as
 * numeric version dirs holding host and path trees. scheduleCleanup, run on the IO pool, either
 * unpacks the zip archives bundled under the hgc_res assets when the dir is empty, or deletes
 * everything but the newest version; both paths raise sLatestVersion to the highest numeric dir
 * name. interceptRequest maps an http or https URL to a file in that version and streams it back,
 * but only while sLatestVersion is non-negative and offline mode is off. release resets both
 * static fields.
 */
package com.hihonor.gamecenter.lcore.lib.webcache;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.lib.utils.ThreadPoolManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import kotlin.io.ByteStreamsKt;

public final class HtmlOfflineCache {
    /**
     * The only instance; its state lives in static fields, so every caller shares the same version
     * and mode.
     */
    public final static HtmlOfflineCache instance = new HtmlOfflineCache();

    // Set when the page url carries offline=0; requests are then not served from the local files
    private static boolean sOfflineMode;
    /**
     * Highest numeric dir name found, or -1 when none is known, which turns interception off. The
     * scans only raise it; setLatestVersion and release can lower it.
     */
    private static int sLatestVersion = -1;

    private HtmlOfflineCache() {
    }

    public void setOfflineMode(boolean offlineMode) {
        sOfflineMode = offlineMode;
    }

    public int getLatestVersion() {
        return sLatestVersion;
    }

    public void setLatestVersion(int latestVersion) {
        sLatestVersion = latestVersion;
    }

    /**
     * Returns at once and does its work on an IO thread, so interception stays off until the
     * unpack or scan sets a version. An empty dir gets the bundled archives; a non-empty one is
     * pruned to its newest version.
     */
    public void scheduleCleanup() {
        ThreadPoolManager.INSTANCE.executeIo(() -> {
            try {
                File localDir = instance.getHtmlDir(AppTraces.INSTANCE.getApplication());
                String[] localFiles = localDir.list();
                if (localFiles != null) {
                    if (localFiles.length == 0) {
                        // Nothing unpacked yet: extract the archives bundled in the assets
                        String[] htmlArray = AppTraces.INSTANCE.getApplication().getAssets().list("hgc_res");
                        if (htmlArray != null) {
                            for (String dirPath : htmlArray) {
                                try (InputStream inputStream = AppTraces.INSTANCE.getApplication().getAssets().open("hgc_res/" + dirPath)) {
                                    instance.unzipStream(inputStream);
                                }
                                // After each archive is unpacked, the top-level names are
                                // rescanned so sLatestVersion ends at the maximum, e.g. dirs 3, 7
                                // and tmp give 7; names that don't parse as int are skipped.
                                File file = instance.getHtmlDir(AppTraces.INSTANCE.getApplication());
                                if (file != null) {
                                    String[] files = file.list();
                                    if (files != null) {
                                        for (String fileName : files) {
                                            try {
                                                int version = Integer.parseInt(fileName);
                                                if (version > instance.getLatestVersion()) {
                                                    instance.setLatestVersion(version);
                                                }
                                            } catch (NumberFormatException e) {
                                                // not a version directory
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    } else {
                        // listVersionDirs raises sLatestVersion as a side effect and returns every
                        // other top-level entry, so with 3, 7 and tmp present, 3 and tmp are
                        // deleted and 7 stays.
                        for (String dirPath : instance.listVersionDirs()) {
                            GCLog.Companion.i("deleteRecursively localDir->" + localDir + ",dirPath->" + dirPath);
                            instance.deleteRecursively(new File(localDir, dirPath));
                        }
                    }
                }
            } catch (IOException e) {
                // Rethrown unchecked so the IOException can leave the Runnable, whose run method
                // cannot declare checked exceptions.
                throw sneakyThrow(e);
            }
        });
    }

    /**
     * Stops serving requests from the local files. The next scheduleCleanup picks up the newest
     * unpacked version again.
     */
    public void release() {
        sLatestVersion = -1;
        sOfflineMode = false;
    }

    /**
     * Unpacks a zip file from disk into the html dir keeping entry paths, so an archive whose top
     * folder is a version number adds that version. sLatestVersion is not changed here, so that
     * version is served only after a later scan or setLatestVersion.
     */
    public void extractZip(String filePath) throws IOException {
        File targetDir = getHtmlDir(AppTraces.INSTANCE.getApplication());

        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }

        try (ZipFile zip = new ZipFile(filePath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File file = new File(targetDir, entry.getName());
                String absolutePath = file.getAbsolutePath();
                // Entries whose resolved path contains "../" are skipped, and the rest of the
                // archive still unpacks.
                if (absolutePath.contains("../")) {
                    continue;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parents are created because an archive may list a file without, or before, its
                // directory entry.
                File parentFile = file.getParentFile();
                if (parentFile != null) {
                    parentFile.mkdirs();
                }

                try (InputStream in = zip.getInputStream(entry);
                     FileOutputStream out = new FileOutputStream(file)) {
                    ByteStreamsKt.copyTo(in, out, 8192);
                }
            }
        }
    }

    /**
     * Only http and https URLs change the mode: offline=0 turns it on, any other value or no
     * parameter turns it off, e.g. "?offline=1" gives false. Other schemes and parse errors leave
     * it as it was.
     */
    public void updateOfflineMode(String url) {
        try {
            Uri parse = Uri.parse(url);
            if (parse != null) {
                String scheme = parse.getScheme();
                if (scheme != null && (scheme.equals("http") || scheme.equals("https"))) {
                    String queryParameter = parse.getQueryParameter("offline");
                    if ("0".equals(queryParameter)) {
                        instance.setOfflineMode(true);
                    } else {
                        instance.setOfflineMode(false);
                    }
                }
            }
        } catch (Exception unused) {
        }

    }

    /**
     * Returns null, meaning no local answer, when no version is known, offline mode is on, the
     * scheme isn't http or https, no regular file matches, or any step throws.
     */
    public WebResourceResponse interceptRequest(WebView webview, Uri uri) {
        if (sLatestVersion < 0) {
            return null;
        } else if (sOfflineMode) {
            return null;
        } else {
            try {
                String scheme = uri.getScheme();
                if (scheme != null && (scheme.equals("http") || scheme.equals("https"))) {
                    String host = uri.getHost();
                    Context context = webview.getContext();
                    File resolveFile = resolveFile(context, host, uri.getPath());
                    if (resolveFile != null && resolveFile.exists() && resolveFile.isFile()) {
                        return instance.buildResponse(resolveFile, instance.guessMimeType(uri.toString()));
                    }
                }
            } catch (Exception unused) {
            }
            return null;
        }
    }

    /**
     * API 21 and up get an explicit 200 status, a reason phrase and an
     * Access-Control-Allow-Headers header; older versions get only mime type and encoding. UTF-8
     * is declared for every file, images included.
     */
    private WebResourceResponse buildResponse(File file, String mimeType) {
        InputStream inputStream = openStream(file);
        WebResourceResponse response;
        if (Build.VERSION.SDK_INT >= 21) {
            Map<String, String> headers = new HashMap<>(2);
            headers.put("Access-Control-Allow-Headers", "Content-Type");
            response = new WebResourceResponse(mimeType, "UTF-8", 200, "ok", headers, inputStream);
        } else {
            response = new WebResourceResponse(mimeType, "UTF-8", inputStream);
        }
        return response;
    }

    /**
     * Maps host and path into the newest version dir, e.g. version 3, host h and path /js/a.js
     * give htmlDir/3/h/js/a.js. A missing host, a null path or one ending in "/" returns null, so
     * directory URLs are never served.
     */
    private File resolveFile(Context context, String host, String path) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        if (path == null || path.endsWith("/")) {
            return null;
        }
        File versionDir = new File(getHtmlDir(context), String.valueOf(sLatestVersion));
        File file = new File(getHtmlDir(context), sLatestVersion + File.separator + host + path);
        try {
            // Canonical paths resolve ".." and links, so /../../x lands outside versionDir and
            // returns null; the trailing separator keeps a sibling dir 30 from passing as a child
            // of 3.
            String basePath = versionDir.getCanonicalPath() + File.separator;
            if (!file.getCanonicalPath().startsWith(basePath)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file;
    }

    /**
     * Context.getDir returns the private app_html dir and creates it if missing, so every caller
     * shares one root.
     */
    private File getHtmlDir(Context context) {
        return context.getDir("html", Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the file can't be opened; nothing here closes the stream, which passes
     * into the response.
     */
    private InputStream openStream(File file) {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
        } catch (Exception unused) {
        }
        if (fileInputStream == null) {
            return null;
        }
        return new BufferedInputStream(fileInputStream);
    }

    private String guessMimeType(String url) {
        String path = Uri.parse(url).getPath();
        return path.endsWith(".css") ? "text/css"
            : path.endsWith(".js") ? "application/x-javascript"
            : path.endsWith(".jpg") || path.endsWith(".gif") || path.endsWith(".png")
            || path.endsWith(".jpeg") || path.endsWith(".webp") || path.endsWith(".bmp")
            ? "image/*" : "text/html";
    }

    /**
     * Collects every top-level name while raising sLatestVersion to the highest int among them,
     * then drops that one name, so the result is what scheduleCleanup deletes. If no name is
     * numeric, nothing is dropped.
     */
    private ArrayList<String> listVersionDirs() {
        ArrayList<String> collection = new ArrayList<>();
        File file = getHtmlDir(AppTraces.INSTANCE.getApplication());
        if (file != null) {
            String[] list = file.list();
            if (list != null) {
                for (String fileName : list) {
                    collection.add(fileName);
                    try {
                        int parseInt = Integer.parseInt(fileName);
                        if (parseInt > instance.getLatestVersion()) {
                            instance.setLatestVersion(parseInt);
                        }
                    } catch (NumberFormatException unused) {
                        // not a version directory
                    }
                }
            }

        }
        if (sLatestVersion != -1) {
            collection.remove(String.valueOf(sLatestVersion));
        }
        return collection;
    }

    /**
     * Stream form of extractZip used for assets: only file entries are written, their parent dirs
     * are created on the way, and names whose path contains "../" are skipped.
     */
    private void unzipStream(InputStream inputStream) throws IOException {
        File targetDir = getHtmlDir(AppTraces.INSTANCE.getApplication());

        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }

        try (ZipInputStream zip = new ZipInputStream(inputStream)) {
            ZipEntry entry = zip.getNextEntry();
            while (entry != null) {
                if (!entry.isDirectory()) {
                    File newFile = new File(targetDir, entry.getName());
                    String absolutePath = newFile.getAbsolutePath();
                    if (!absolutePath.contains("../")) {
                        new File(newFile.getParent()).mkdirs();
                        try (FileOutputStream output = new FileOutputStream(newFile)) {
                            // Reads from a ZipInputStream stop at the current entry's end, so each
                            // copy writes exactly one file.
                            ByteStreamsKt.copyTo(zip, output, 8192);
                        }
                    }
                }
                entry = zip.getNextEntry();
            }
            zip.closeEntry();
        }
    }


    /**
     * Children go first because File.delete fails on a non-empty dir; failed deletes are ignored
     * and the walk continues.
     */
    private void deleteRecursively(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                if (listFiles != null) {
                    for (File child : listFiles) {
                        instance.deleteRecursively(child);
                    }
                }
                file.delete();
            }
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics are erased, so the cast does no check and the original checked exception is
        // thrown as is; the RuntimeException return type only lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}

/*
 * Checks a downloaded file against an expected digest. checkFileHash first rejects missing inputs,
 * then digestHex streams the file through a MessageDigest chosen by the enum's JCA name and
 * renders the result as lowercase hex, which is compared with the expected text. Every failure,
 * whether from bad input, a mismatch, an unknown algorithm or a read error, is logged and returns
 * false; no exception reaches the caller.
 */
package com.hihonor.gamecenter.lcore.lib.utils;

import android.text.TextUtils;

import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Integrity check of downloaded files before they are installed or unpacked.
 */
public final class ReportFlusher {
    private static final String TAG = "ReportFlusher";

    private ReportFlusher() {
    }

    /**
     * True only when the file exists and its digest equals expectedHex (hex, any case). A missing
     * expected value, a missing file or a read error fails the check.
     */
    public static boolean checkFileHash(HashAlgorithm algorithm, String expectedHex, File file) {
        // A null file and a path that is not a regular file (absent, or a directory) both fail
        // here, before anything is read.
        if (algorithm == null || TextUtils.isEmpty(expectedHex) || file == null || !file.isFile()) {
            GCLog.e(TAG, "hash check failed: nothing to compare");
            return false;
        }
        try {
            String actual = digestHex(algorithm, file);
            // digestHex yields lowercase hex, so the expected text is trimmed and lowered with
            // Locale.ROOT; " AB12\n" compares as "ab12".
            boolean matched = actual.equals(expectedHex.trim().toLowerCase(Locale.ROOT));
            if (!matched) {
                GCLog.e(TAG, "hash mismatch of " + file.getName());
            }
            return matched;
        } catch (IOException | NoSuchAlgorithmException e) {
            // An unknown algorithm name or an I/O failure counts as a failed check instead of
            // being thrown.
            GCLog.e(TAG, "hash check failed: " + e.getMessage());
            return false;
        }
    }

    private static String digestHex(HashAlgorithm algorithm, File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance(algorithm.getAlgorithmName());
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            int read;
            // Only the first read bytes of each chunk are fed to the digest, since the last chunk
            // may be shorter than 8192.
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            // %02x keeps the leading zero and prints a negative byte as its unsigned value: 0x0a
            // gives "0a" and -1 gives "ff". SHA-256 therefore yields 64 characters.
            hex.append(String.format(Locale.ROOT, "%02x", b));
        }
        return hex.toString();
    }
}

/*
 * Resolves app-private directories named "plugins", "lib" and "odex" through Context.getDir,
 * builds a filename regex from a plugin name, and copies, deletes or swaps files on disk. copyFile
 * opens the source and passes the stream to copyStreamToFile, which closes it once copying starts.
 * replaceFile puts one file in place of another by deleting the target and then renaming, with
 * Files.move as a second try. No state is kept beyond the single shared instance.
 */
package com.hihonor.gamecenter.gcjointsdk.framework;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

public final class PluginFileManager {
    /**
     * The one shared instance; the private constructor keeps other code from creating more.
     */
    public static final PluginFileManager instance = new PluginFileManager();

    private PluginFileManager() {
    }

    public final File getPluginDir(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // getDir creates the directory when it is absent; mode 0 keeps it private to the app.
        File dir = context.getDir("plugins", 0);
        Intrinsics.checkNotNullExpressionValue(dir, "context.getDir(\"plugins\", 0)");
        return dir;
    }

    public final String getLibDir(Context context) throws IOException {
        Intrinsics.checkNotNullParameter(context, "context");
        // getCanonicalPath resolves links and relative parts to an absolute string, and can throw
        // IOException.
        String canonicalPath = context.getDir("lib", 0).getCanonicalPath();
        Intrinsics.checkNotNullExpressionValue(canonicalPath, "context.getDir(\"lib\", 0).getCanonicalPath()");
        return canonicalPath;
    }

    public final String getOdexDir(Context context) throws IOException {
        Intrinsics.checkNotNullParameter(context, "context");
        String canonicalPath = context.getDir("odex", 0).getCanonicalPath();
        Intrinsics.checkNotNullExpressionValue(canonicalPath, "context.getDir(\"odex\", 0).getCanonicalPath()");
        return canonicalPath;
    }

    public final String getBaseName(String fullName) {
        Intrinsics.checkNotNullParameter(fullName, "fullName");
        if (!TextUtils.isEmpty(fullName)) {
            // Only the last dot counts, so "core.v2.apk" gives "core.v2"; a name with no dot, or
            // an empty one, comes back unchanged.
            int dotIndex = fullName.lastIndexOf('.');
            if (dotIndex == -1) {
                return fullName;
            }
            String substring = fullName.substring(0, dotIndex);
            Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String\u2026ing(startIndex, endIndex)");
            return substring;
        }
        return fullName;
    }

    // Matches "<baseName>_<word>" with an optional ".<word>" suffix.
    public final Pattern buildPluginPattern(String pluginName) {
        Intrinsics.checkNotNullParameter(pluginName, "pluginName");
        // For "game.apk" the base is "game", so "game_123.apk" matches with groups "game", "123"
        // and ".apk", and "game_123" matches with no third group.
        Pattern compile = Pattern.compile("(" + getBaseName(pluginName) + ")_(\\w+)(\\.\\w+)?");
        Intrinsics.checkNotNullExpressionValue(compile, "compile(\"(\" + getNameExc\u2026) + \")_(\\\\w+)(\\\\.\\\\w+)?\")");
        return compile;
    }

    public final void deleteFileByPath(String fullPath) {
        deleteFile(new File(fullPath));
    }

    public final void deleteFile(File file) {
        Intrinsics.checkNotNullParameter(file, "file");
        // The result of delete is ignored, so a file that cannot be removed stays in place without
        // any signal.
        if (file.exists()) {
            file.delete();
        }
    }

    public final boolean copyStreamToFile(InputStream inputStream, String outputFile) throws IOException {
        Intrinsics.checkNotNullParameter(inputStream, "inputStream");
        // A null path returns false before either stream is touched, so the caller still has to
        // close inputStream.
        if (outputFile == null) {
            return false;
        }
        File file = new File(outputFile);
        // Parent directories are created first; createNewFile leaves an existing file alone, and
        // FileOutputStream then truncates it.
        file.getParentFile().mkdirs();
        file.createNewFile();
        // Both streams are closed when done, also on failure.
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                // Copies in 49152-byte chunks; read returns -1 at end of stream, and each write
                // covers only the bytes actually read.
                byte[] buffer = new byte[49152];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                fileOutputStream.flush();
                Unit unit = Unit.INSTANCE;
            } catch (Throwable copyError) {
                try {
                    throw copyError;
                } catch (Throwable rethrown) {
                    // closeFinally closes the output while keeping copyError as the exception that
                    // is thrown, adding any close failure to it as suppressed.
                    CloseableKt.closeFinally(fileOutputStream, copyError);
                    throw rethrown;
                }
            }
            CloseableKt.closeFinally(fileOutputStream, null);
            Unit unit2 = Unit.INSTANCE;
        } catch (Throwable error) {
            // Same rule for the input stream: it is closed and the original error is rethrown.
            CloseableKt.closeFinally(inputStream, error);
            throw error;
        }
        CloseableKt.closeFinally(inputStream, null);
        return true;
    }

    public final boolean copyFile(String srcSourceFile, String destFile) throws IOException {
        try {
            // A missing source file gives false rather than an exception; other IOExceptions from
            // the copy still propagate.
            return copyStreamToFile(new FileInputStream(new File(srcSourceFile)), destFile);
        } catch (FileNotFoundException ignored) {
            return false;
        }
    }

    public final boolean replaceFile(String zipFileStr, String updateFileStr) {
        try {
            File sourceFile = new File(zipFileStr);
            File targetFile = new File(updateFileStr);
            // A failed delete only aborts when the target still exists, so a target that was never
            // there lets the swap go ahead.
            if (!targetFile.delete() && targetFile.exists()) {
                return false;
            }
            // On success the source path no longer exists, because the file now lives under the
            // target name.
            if (sourceFile.renameTo(targetFile)) {
                return true;
            }
            // Fall back to a move when a plain rename fails.
            try {
                Files.move(sourceFile.toPath(), targetFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                return true;
            } catch (Exception ignored) {
                return false;
            }
        } catch (Exception e) {
            // Only failures outside the move attempt reach this log; a failed Files.move returns
            // false without logging.
            GCLog.Companion.e("update plugin error->" + e.getMessage());
            return false;
        }
    }
}

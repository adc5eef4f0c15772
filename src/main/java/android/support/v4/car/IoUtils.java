/*
 * Small Okio-based file helpers for cache entries.
 */
package android.support.v4.car;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * File helpers of the content cache.
 */
public final class IoUtils {

    public static String getCacheFilePath(Context context, String key, String prefix, String ext) {
        // The parts are joined with no separator, so prefix "img_", key "a1" and ext ".jpg" give
        // img_a1.jpg in the cache dir.
        return new File(context.getCacheDir(), prefix + key + ext).getAbsolutePath();
    }

    public static boolean writeToFile(BufferedSource source, File file) {
        try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            sink.writeAll(source);
            return true;
        } catch (IOException e) {
            // A write failure returns false, and the file may be left partly written.
            return false;
        }
    }

    /**
     * Unlike writeToFile, this lets an IO failure propagate, so whenever it returns, the result is
     * true.
     */
    public static boolean copyFile(File src, OutputStream out) throws IOException {
        try (BufferedSource source = Okio.buffer(Okio.source(src)); BufferedSink sink = Okio.buffer(Okio.sink(out))) {
            sink.writeAll(source);
            return true;
        }
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}

/*
 * Copies content between Android content URIs and local files. resolveCachedFile saves what a URI
 * points to under a cache name derived from the URL and size, reuses an existing file, and returns
 * its path or null on any failure. copyToUri writes a file out through the content resolver.
 */
package android.support.v4.car;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.Objects;

import okio.BufferedSource;
import okio.Okio;

public class ContentCacheUtils {

    public static String resolveCachedFile(Context context, String httpUrl, int width, int height, String prefix, String ext) {
        BufferedSource inputStream = null;
        try {
            Uri uriForFile = Uri.parse(httpUrl);
            String contentKey = CacheKeys.generateKey(httpUrl, width, height);
            String absolutePath = IoUtils.getCacheFilePath(context, contentKey, prefix, ext);
            File file = new File(absolutePath);
            //这个地址已经缓存了,那么只需要读取并返回地址即可
            if (file.exists()) return absolutePath;

            // A null stream from the resolver becomes an exception here, which is caught below so
            // the method returns null.
            inputStream = Okio.buffer(Okio.source(Objects.requireNonNull(context.getContentResolver().openInputStream(uriForFile))));
            boolean success = IoUtils.writeToFile(inputStream, file);
            if (success) {
                return absolutePath;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null && inputStream.isOpen()) IoUtils.closeQuietly(inputStream);
        }
        return null;
    }

    public static boolean copyToUri(Context context, File src, Uri out) {
        try {
            // Any exception, including a URI the resolver cannot open, yields false.
            return IoUtils.copyFile(src, context.getContentResolver().openOutputStream(out));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}

package android.support.v4.car;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Uri 转文件路径 */
public class UriPathResolver {

    /**
     * A file uri gives its path; a content uri (what the picker returns on Android 10 and later) is
     * copied into the app's cache, and that copy's path is given. Null when it cannot be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            // A file uri already names a real path, so nothing is copied.
            return uri.getPath();
        }
        // Named after the uri's last segment, so a later uri with the same segment overwrites this
        // copy.
        File file = new File(context.getCacheDir(), uri.getLastPathSegment());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | RuntimeException e) {
            // Covers unreadable uris, and also a null stream, whose read throws
            // NullPointerException.
            return null;
        }
        return file.getAbsolutePath();
    }
}

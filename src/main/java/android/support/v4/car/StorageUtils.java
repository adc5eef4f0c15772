package android.support.v4.car;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/** Where saved pictures and videos go, and whether the storage has room. */
public class StorageUtils {

    /** True when the external storage has at least this many megabytes free. */
    public static boolean hasEnoughSpace(long megabytes) {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Megabytes are binary here: 100 gives 104,857,600 bytes.
        return stat.getAvailableBytes() >= megabytes * 1024 * 1024;
    }

    public static String getImageSaveDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // Creates DCIM/Camera if missing; the path is returned either way.
        dir.mkdirs();
        return dir.getPath();
    }

    public static String getVideoSavePath() {
        // Named by milliseconds since the epoch, so two calls within one millisecond give the same
        // path.
        return getImageSaveDir() + "/" + System.currentTimeMillis() + ".mp4";
    }
}

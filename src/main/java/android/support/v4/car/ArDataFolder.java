package android.support.v4.car;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * AR 数据目录: makes the folder on the external storage that the AR filter case
 * (AbstractActivity.arFilterPath) is read from.
 */
public class ArDataFolder {

    public static void create(Context context) {
        // The folder is the external storage root followed by /sdcard/ardata; mkdirs leaves an
        // existing folder as it is.
        new File(Environment.getExternalStorageDirectory().getPath() + "/sdcard/ardata").mkdirs();
    }
}

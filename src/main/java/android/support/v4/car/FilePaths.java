package android.support.v4.car;

import com.mirenor.mclibrary.app.AppHolder;

import java.io.File;

/** Files the AR camera writes before the user saves them. */
public class FilePaths {

    /** The picture the camera takes goes here, in the app's cache; saving copies it to the album. */
    public static String getPhotoPath() {
        return new File(AppHolder.getContext().getCacheDir(), "ar_photo.jpg").getPath();
    }
}

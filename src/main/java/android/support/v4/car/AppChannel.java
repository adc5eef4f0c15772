package android.support.v4.car;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.mirenor.mclibrary.app.AppHolder;

/**
 * The app's channel: the manifest's UMENG_CHANNEL meta-data, kept in the ad side's store, where
 * AdSdkInitializer.getChannel falls back to it.
 */
public class AppChannel {

    public static String read() {
        String channel = "";
        try {
            Application app = AppHolder.getApplication();
            // A missing package throws NameNotFoundException, which is caught, so the channel
            // stays "".
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                channel = info.metaData.getString("UMENG_CHANNEL", "");
            }
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        // Stored even when empty, so an empty read overwrites a channel stored earlier.
        AdStore.putString(AdStoreKeys.CHANNEL, channel);
        return channel;
    }
}

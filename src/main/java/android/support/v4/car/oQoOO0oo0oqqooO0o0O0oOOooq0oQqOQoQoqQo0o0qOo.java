package android.support.v4.car;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.mirenor.mclibrary.app.AppHolder;

/**
 * The app's channel: the manifest's UMENG_CHANNEL meta-data, kept in the ad side's store, where
 * AdSdkInitializer.getChannel falls back to it.
 */
public class oQoOO0oo0oqqooO0o0O0oOOooq0oQqOQoQoqQo0o0qOo {

    public static String oQoq0000OOOOQo0QOO0OQOqOOooQq() {
        String channel = "";
        try {
            Application app = AppHolder.getApplication();
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                channel = info.metaData.getString("UMENG_CHANNEL", "");
            }
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        o00Oo0Q0Q0oOoq00OQ0O0ooqOo0o0OOOo0oo0OoQ0.oQoq0000OOOOQo0QOO0OQOqOOooQq(OoooOOooqooqOQooOo0QoQ0qOq0O0OOo0qQ0OoQQ0ooOOO0o.oQoq0000OOOOQo0QOO0OQOqOOooQq, channel);
        return channel;
    }
}

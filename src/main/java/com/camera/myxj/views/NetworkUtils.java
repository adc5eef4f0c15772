/*
 * Reports whether the device has a connected active network, using the system connectivity
 * service. A null context, a missing service or no active network each return false rather than
 * throwing.
 */
package com.camera.myxj.views;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

@SuppressWarnings("unused")
public class NetworkUtils {
    static {
        int sdkVersion = Build.VERSION.SDK_INT;
    }

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectMgr == null) return false;
            // getActiveNetworkInfo returns null when no network is active, so the null check has
            // to run before isConnected.
            NetworkInfo info = connectMgr.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (NoSuchFieldError e) {
            e.printStackTrace();

        }
        // Reached only after a NoSuchFieldError is caught and printed, so that error also reports
        // not connected.
        return false;
    }


}

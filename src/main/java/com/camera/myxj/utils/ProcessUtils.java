/*
 * Tells whether the current process is the app's main process. It matches its own pid in the
 * running-process list and compares that process name with the package name. Both lookups return
 * "" on failure, so isMainProcess then gives false.
 */
package com.camera.myxj.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class ProcessUtils {


    /**
     * Returns "" when the service is missing, the list is null or empty, no entry has this pid, or
     * anything throws.
     */
    private static String getProcessName(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
                if (runningApps != null && runningApps.size() > 0) {
                    for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                        if (procInfo.pid == pid) {
                            return procInfo.processName;
                        }
                    }
                }
            }

        } catch (Exception ignore) {
        }
        return "";
    }

    public static boolean isMainProcess(Context context) {
        String packageName = getPackageName(context);
        String processName = getProcessName(context);
        // The check needs an exact match. A process named "com.x:remote" in package "com.x" is not
        // the main process.
        return !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(processName) && packageName.equals(processName);

    }


    public static String getPackageName(Context context) {
        String packageName = "";
        try {
            packageName = context.getPackageName();
        } catch (Exception ignore) {
        }
        return packageName;

    }
}

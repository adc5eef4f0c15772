package com.event.bean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.support.v4.car.SharedPrefManager;

/**
 * The app's fields of a report: package, name, version, install and update time, and the channel,
 * plan and advertiser kept in the SDK's preferences.
 */
public class AppInfo {
    private String packageName;
    private String appName;
    private String appVersionName;
    private String appVersionCode;
    private String installTime;
    private String updateTime;
    private String channel;
    private String planId;
    private String advertiserId;

    public void init(Context context) {
        packageName = context.getPackageName();
        // The label is kept as text, like every field here.
        appName = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        // If the lookup fails, version and times stay null.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            appVersionName = info.versionName;
            appVersionCode = String.valueOf(info.getLongVersionCode());
            // Install and update times are epoch milliseconds written as decimal text.
            installTime = String.valueOf(info.firstInstallTime);
            updateTime = String.valueOf(info.lastUpdateTime);
        } catch (Exception e) {
            // the own package is always found
        }
        // Read from preferences each time init runs, so later changes there are picked up.
        SharedPrefManager prefs = SharedPrefManager.getInstance(context);
        channel = prefs.getParam("channel");
        planId = prefs.getParam("planId");
        advertiserId = prefs.getParam("advertiserId");
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getAppVersionCode() {
        return appVersionCode;
    }

    public String getInstallTime() {
        return installTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getChannel() {
        return channel;
    }

    public String getPlanId() {
        return planId;
    }

    public String getAdvertiserId() {
        return advertiserId;
    }
}

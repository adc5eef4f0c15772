package com.event.bean;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.car.DeviceInfoUtils;
import android.support.v4.car.SharedPrefManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

/**
 * The device's fields of a report, collected again only when more than five minutes old. The
 * device ids (secret, imei, oaid, deOaid) are the ones kept in the SDK's preferences.
 */
public class DeviceInfoCache {
    /**
     * 5 × 60 × 1000 = 300000 ms.
     */
    private static final long LIFETIME_MILLIS = 5 * 60 * 1000;

    private long collectedAt;
    private String secret;
    private String imei;
    private String imsi;
    private String oaid;
    private String deOaid;
    private String mac;
    private String androidId;
    private String userAgent;
    private String osVersion;
    private String platformId;
    private String devType;
    private String brand;
    private String model;
    private String resolution;
    private String screenSize;
    private String density;
    private String language;
    private String sim;
    private String cpu;
    private String root;
    private String serial;
    private String screenWidth;
    private String screenHeight;
    private String uuid;
    private String osRom;

    public void refreshIfExpired(Context context) {
        // collectedAt starts at 0, so the first call always collects. A cache exactly five minutes
        // old still counts as fresh.
        if (collectedAt + LIFETIME_MILLIS >= System.currentTimeMillis()) {
            return;
        }
        SharedPrefManager prefs = SharedPrefManager.getInstance(context);
        secret = prefs.getParam("secret");
        imei = prefs.getParam("imei");
        oaid = prefs.getParam("oaid");
        deOaid = prefs.getParam("deOaid");
        uuid = prefs.getParam("uuid");
        // Expects an empty string, not null, for a missing key.
        if (uuid.isEmpty()) {
            // Made once and stored, so the same uuid is sent on later refreshes and runs.
            uuid = UUID.randomUUID().toString();
            prefs.setParam("uuid", uuid);
        }
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without permission or a telephony service this throws; imsi is then empty.
        try {
            imsi = telephony.getSubscriberId();
        } catch (Exception e) {
            imsi = "";
        }
        // "true" only when a SIM is ready.
        sim = String.valueOf(telephony != null && telephony.getSimState() == TelephonyManager.SIM_STATE_READY);
        mac = DeviceInfoUtils.getMacAddress();
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Empty when the property is missing.
        userAgent = System.getProperty("http.agent", "");
        osVersion = Build.VERSION.RELEASE;
        platformId = "android";
        // Large and xlarge screens count as "pad".
        boolean tablet = (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        devType = tablet ? "pad" : "phone";
        brand = Build.BRAND;
        model = Build.MODEL;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = String.valueOf(metrics.widthPixels);
        screenHeight = String.valueOf(metrics.heightPixels);
        // E.g. "1080*2340".
        resolution = screenWidth + "*" + screenHeight;
        density = String.valueOf(metrics.densityDpi);
        // The diagonal in inches, with a dot whatever the locale. E.g. 1080/400 = 2.7 and 2340/400
        // = 5.85 give about 6.44, sent as "6.4".
        screenSize = String.format(Locale.US, "%.1f", Math.hypot(metrics.widthPixels / metrics.xdpi,
                metrics.heightPixels / metrics.ydpi));
        language = Locale.getDefault().toLanguageTag();
        // The primary ABI, or empty if none is listed.
        cpu = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        // "true" when an su binary exists at either path.
        root = String.valueOf(new File("/system/bin/su").exists() || new File("/system/xbin/su").exists());
        try {
            // Without permission getSerial throws; Build.UNKNOWN is sent.
            serial = Build.getSerial();
        } catch (Exception e) {
            serial = Build.UNKNOWN;
        }
        osRom = Build.DISPLAY;
        // Stamped last, so a refresh that throws partway is tried again on the next call.
        collectedAt = System.currentTimeMillis();
    }

    public String getSecret() {
        return secret;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public String getOaid() {
        return oaid;
    }

    public String getDeOaid() {
        return deOaid;
    }

    public String getMac() {
        return mac;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPlatformId() {
        return platformId;
    }

    public String getDevType() {
        return devType;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getResolution() {
        return resolution;
    }

    public String getScreenSize() {
        return screenSize;
    }

    public String getDensity() {
        return density;
    }

    public String getLanguage() {
        return language;
    }

    public String getSim() {
        return sim;
    }

    public String getCpu() {
        return cpu;
    }

    public String getRoot() {
        return root;
    }

    public String getSerial() {
        return serial;
    }

    public String getScreenWidth() {
        return screenWidth;
    }

    public String getScreenHeight() {
        return screenHeight;
    }

    public String getUuid() {
        return uuid;
    }

    public String getOsRom() {
        return osRom;
    }
}

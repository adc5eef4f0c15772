package com.event.bean;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.support.v4.car.SharedPrefManager;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The network, battery, storage and place fields of a report. The region and place values are
 * the ones kept in the SDK's preferences.
 */
public class NetworkInfo2 {
    private String net;
    private String isp;
    private String battery;
    private String ip;
    private String provinceId;
    private String cityId;
    private String areaId;
    private String cname;
    private String diskSpace;
    private String useSpace;
    private String geoName;
    private String longitude;
    private String latitude;
    private String bootTime;

    public void init(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        // "none" when nothing is active or connected. Any connected type but wifi counts as
        // "mobile".
        net = active == null || !active.isConnected() ? "none"
                : active.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        isp = telephony == null ? "" : telephony.getNetworkOperatorName();
        // A null receiver only reads the last battery broadcast; nothing stays registered. The
        // level is raw, -1 if missing.
        Intent status = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        battery = status == null ? "" : String.valueOf(status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1));
        ip = localIp();
        // Sizes of the data partition in bytes. E.g. 64e9 total and 20e9 available give useSpace
        // 44e9.
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        diskSpace = String.valueOf(stat.getTotalBytes());
        useSpace = String.valueOf(stat.getTotalBytes() - stat.getAvailableBytes());
        // Boot time in epoch milliseconds: the current time minus the time elapsed since boot.
        bootTime = String.valueOf(System.currentTimeMillis() - SystemClock.elapsedRealtime());
        SharedPrefManager prefs = SharedPrefManager.getInstance(context);
        // Region and place come only from preferences; nothing is looked up here.
        provinceId = prefs.getParam("provinceId");
        cityId = prefs.getParam("cityId");
        areaId = prefs.getParam("areaId");
        cname = prefs.getParam("cname");
        geoName = prefs.getParam("geoName");
        longitude = prefs.getParam("longitude");
        latitude = prefs.getParam("latitude");
    }

    /** The first IPv4 address of an interface that is up and not loopback. */
    private static String localIp() {
        try {
            // A null interface list makes Collections.list throw; the catch then gives an empty
            // ip.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // The first matching address wins, in the order the system lists interfaces.
                    if (nif.isUp() && !address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interfaces to read
        }
        return "";
    }

    public String getNet() {
        return net;
    }

    public String getIsp() {
        return isp;
    }

    public String getBattery() {
        return battery;
    }

    public String getIp() {
        return ip;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getCname() {
        return cname;
    }

    public String getDiskSpace() {
        return diskSpace;
    }

    public String getUseSpace() {
        return useSpace;
    }

    public String getGeoName() {
        return geoName;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getBootTime() {
        return bootTime;
    }
}

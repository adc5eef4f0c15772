/*
 * Static probes of the device's state, each a single system query: global settings, the battery
 * broadcast, package features, sensors, keyguard, telephony and network interfaces. It also has
 * helpers for MD5, UUIDs, screen height and the Wi-Fi hardware address. Probes that can throw or
 * find a missing service fall back to false, 0 or the empty string instead of failing, so a caller
 * can collect them all in one pass.
 */
package android.support.v4.car;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.blankj.utilcode.util.EncryptUtils;
import com.mirenor.mclibrary.utils.ProxyUtils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * Device checks of the event SDK's security info, and the values device ids are made from.
 */
public final class DeviceInfoUtils {

    public static boolean isAdbEnabled(Context context) {
        // The default of 0 makes a device without this setting count as disabled.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
    }

    public static boolean isCharging(Context context) {
        // Registering a null receiver for the sticky battery broadcast returns its last intent
        // without subscribing. EXTRA_PLUGGED is 0 on battery and nonzero for any power source.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    }

    public static boolean isDebuggable(Context context) {
        // Tests the FLAG_DEBUGGABLE bit in this app's own ApplicationInfo flags.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isProxyEnabled(Context context) {
        return ProxyUtils.isProxyEnabled(context);
    }

    public static boolean hasBluetooth(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH);
    }

    public static boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public static boolean hasLightSensor(Context context) {
        return hasSensor(context, Sensor.TYPE_LIGHT);
    }

    public static boolean hasProximitySensor(Context context) {
        return hasSensor(context, Sensor.TYPE_PROXIMITY);
    }

    private static boolean hasSensor(Context context, int type) {
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null when the device has no sensor of that type.
        return sensors != null && sensors.getDefaultSensor(type) != null;
    }

    public static boolean isKeyguardSecure(Context context) {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard != null && keyguard.isKeyguardSecure();
    }

    /** Cells the phone sees; 0 without the location permission. */
    public static int getNeighboringCellCount(Context context) {
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null cell list or a missing permission throws here and lands in the catch, giving
            // 0.
            return telephony.getAllCellInfo().size();
        } catch (Exception e) {
            return 0;
        }
    }

    /** A VPN shows as an up "tun" or "ppp" interface. */
    public static boolean isVpnConnected() {
        try {
            // Collections.list throws on a null enumeration from getNetworkInterfaces, and the
            // catch turns that into false.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (nif.isUp() && (nif.getName().startsWith("tun") || nif.getName().startsWith("ppp"))) {
                    return true;
                }
            }
        } catch (Exception e) {
            // no interfaces to read
        }
        return false;
    }

    /** The hex MD5 of value; "" for a null or empty value. */
    public static String md5(String value) {
        return EncryptUtils.encryptMD5ToString(value);
    }

    /** A new random UUID, the first half of LoggingInterceptor's token seed. */
    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    public static int getDeviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The Wi-Fi interface's hardware address, or "" where the system hides it. */
    public static String getMacAddress() {
        try {
            // A missing wlan0 makes getByName return null, and a hidden address makes
            // getHardwareAddress return null. Both throw in the next lines and come back as ""
            // through the catch.
            byte[] address = NetworkInterface.getByName("wlan0").getHardwareAddress();
            StringBuilder text = new StringBuilder();
            for (byte b : address) {
                // Each byte prints as two lowercase hex digits joined by colons. For example,
                // bytes 0x0a and 0x1b give "0a:1b", and a negative byte such as -1 prints as "ff".
                text.append(text.length() == 0 ? "" : ":").append(String.format("%02x", b));
            }
            return text.toString();
        } catch (Exception e) {
            return "";
        }
    }
}

package com.event.bean;

import android.content.Context;
import android.support.v4.car.DeviceInfoUtils;
import android.support.v4.car.SecurityPrefs;
import android.support.v4.car.SimulatorDetector;
import android.text.TextUtils;

/**
 * 对设备进行安全级别的检测
 */
public class DeviceSecurityInfo {
    // 开发者模式值
    private String developerMode;
    // 锁屏
    private String lockScreen;
    // 光线传感器
    private String lightSensor;
    // vpn
    private String vpn;
    // wifi代理
    private String wifiProxy;
    // usb调试
    private String usb;
    // 摄像头
    private String camera;
    // 是否m模拟器
    private String simulator;
    // debug调试
    private String debugConnected;
    private String debugApk;
    private String debugSystem;
    // 邻近的基站数量
    private String neighboringLac;
    // 距离传感器
    private String distanceSensor;
    // 蓝牙
    private String bluetooth;

    /**
     * 易变的信息每次都检测，其余优先读取缓存，缓存为空时才重新检测
     */
    private void collectCachedInfo(Context context) {
        // ADB, charging, debugger, proxy and lock screen state can change between calls, so they
        // are re-checked here every time and never taken from the cache.
        developerMode = String.valueOf(DeviceInfoUtils.isAdbEnabled(context));
        usb = String.valueOf(DeviceInfoUtils.isCharging(context));

        // Each cached item follows the same rule: an empty or missing value means no cache, so it
        // is checked once and stored for later calls.
        debugApk = SecurityPrefs.getInstance(context).get("isDebugApk");
        if (TextUtils.isEmpty(debugApk)){
            debugApk = String.valueOf(DeviceInfoUtils.isDebuggable(context));
            SecurityPrefs.getInstance(context).put("isDebugApk",debugApk);
        }

        debugConnected = String.valueOf(android.os.Debug.isDebuggerConnected());

        debugSystem = SecurityPrefs.getInstance(context).get("debugSystem");
        if (TextUtils.isEmpty(debugSystem)){
            // Holds the raw build type string, such as "user" or "eng", not "true" or "false" like
            // the other fields.
            debugSystem = android.os.Build.TYPE;
            SecurityPrefs.getInstance(context).put("debugSystem",debugSystem);
        }

        wifiProxy = String.valueOf(DeviceInfoUtils.isProxyEnabled(context));

        bluetooth = SecurityPrefs.getInstance(context).get("isBluetooth");
        if (TextUtils.isEmpty(bluetooth)){
            bluetooth = String.valueOf(DeviceInfoUtils.hasBluetooth(context));
            SecurityPrefs.getInstance(context).put("isBluetooth",bluetooth);
        }

        camera = SecurityPrefs.getInstance(context).get("isCamera");
        if (TextUtils.isEmpty(camera)){
            camera = String.valueOf(DeviceInfoUtils.hasCamera(context));
            SecurityPrefs.getInstance(context).put("isCamera",camera);
        }

        lightSensor = SecurityPrefs.getInstance(context).get("isLightSensor");
        if (TextUtils.isEmpty(lightSensor)){
            lightSensor = String.valueOf(DeviceInfoUtils.hasLightSensor(context));
            SecurityPrefs.getInstance(context).put("isLightSensor",lightSensor);
        }

        distanceSensor = SecurityPrefs.getInstance(context).get("isDistanceSensor");
        if (TextUtils.isEmpty(distanceSensor)){
            distanceSensor = String.valueOf(DeviceInfoUtils.hasProximitySensor(context));
            SecurityPrefs.getInstance(context).put("isDistanceSensor",distanceSensor);
        }

        lockScreen = String.valueOf(DeviceInfoUtils.isKeyguardSecure(context));

        neighboringLac = SecurityPrefs.getInstance(context).get("neighboringLac");
        if (TextUtils.isEmpty(neighboringLac)){
            // Stored as the decimal text of the cell count, not as a boolean.
            neighboringLac = String.valueOf(DeviceInfoUtils.getNeighboringCellCount(context));
            SecurityPrefs.getInstance(context).put("neighboringLac",neighboringLac);
        }

        vpn = SecurityPrefs.getInstance(context).get("isVpn");
        if (TextUtils.isEmpty(vpn)){
            vpn = String.valueOf(DeviceInfoUtils.isVpnConnected());
            SecurityPrefs.getInstance(context).put("isVpn",vpn);
        }

        simulator = SecurityPrefs.getInstance(context).get("isSimulator");
        if (TextUtils.isEmpty(simulator)){
            simulator = String.valueOf(SimulatorDetector.getInstance().detect(context));
            SecurityPrefs.getInstance(context).put("isSimulator",simulator);
        }
    }

    /**
     * Re-checks every item and overwrites each cached key, including the ones collectCachedInfo
     * always re-checks instead of reading.
     */
    private void collectAllInfo(Context context) {
        developerMode = String.valueOf(DeviceInfoUtils.isAdbEnabled(context));
        // The keys developerMode, isUsb, isDebugConnected, isWifiProxy and isLockScreen are
        // written here but never read in collectCachedInfo.
        SecurityPrefs.getInstance(context).put("developerMode",developerMode);

        usb = String.valueOf(DeviceInfoUtils.isCharging(context));
        SecurityPrefs.getInstance(context).put("isUsb",usb);

        debugApk = String.valueOf(DeviceInfoUtils.isDebuggable(context));
        SecurityPrefs.getInstance(context).put("isDebugApk",debugApk);

        debugConnected = String.valueOf(android.os.Debug.isDebuggerConnected());
        SecurityPrefs.getInstance(context).put("isDebugConnected",debugConnected);

        debugSystem = android.os.Build.TYPE;
        SecurityPrefs.getInstance(context).put("debugSystem",debugSystem);

        wifiProxy = String.valueOf(DeviceInfoUtils.isProxyEnabled(context));
        SecurityPrefs.getInstance(context).put("isWifiProxy",wifiProxy);
        bluetooth = String.valueOf(DeviceInfoUtils.hasBluetooth(context));
        SecurityPrefs.getInstance(context).put("isBluetooth",bluetooth);
        camera = String.valueOf(DeviceInfoUtils.hasCamera(context));
        SecurityPrefs.getInstance(context).put("isCamera",camera);
        lightSensor = String.valueOf(DeviceInfoUtils.hasLightSensor(context));
        SecurityPrefs.getInstance(context).put("isLightSensor",lightSensor);
        distanceSensor = String.valueOf(DeviceInfoUtils.hasProximitySensor(context));
        SecurityPrefs.getInstance(context).put("isDistanceSensor",distanceSensor);
        lockScreen = String.valueOf(DeviceInfoUtils.isKeyguardSecure(context));
        SecurityPrefs.getInstance(context).put("isLockScreen",lockScreen);
        neighboringLac = String.valueOf(DeviceInfoUtils.getNeighboringCellCount(context));
        SecurityPrefs.getInstance(context).put("neighboringLac",neighboringLac);
        vpn = String.valueOf(DeviceInfoUtils.isVpnConnected());
        SecurityPrefs.getInstance(context).put("isVpn",vpn);
        simulator = String.valueOf(SimulatorDetector.getInstance().detect(context));
        SecurityPrefs.getInstance(context).put("isSimulator",simulator);

        // The timestamp is written only after every value has been stored, so the cache is marked
        // fresh only once all keys hold new values.
        SecurityPrefs.getInstance(context).put("key_security_info_cache_time", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * All getters return null until updateIfExpired has filled the fields; every value is a
     * string.
     */
    public String getLockScreen() {
        return lockScreen;
    }

    public String getLightSensor() {
        return lightSensor;
    }

    public String getVpn() {
        return vpn;
    }

    public String getWifiProxy() {
        return wifiProxy;
    }

    public String getUsb() {
        return usb;
    }

    public String getCamera() {
        return camera;
    }

    public String getDebugConnected() {
        return debugConnected;
    }

    public String getDebugApk() {
        return debugApk;
    }

    public String getDebugSystem() {
        return debugSystem;
    }

    /**
     * 缓存超过5分钟则全部重新检测，否则优先使用缓存
     */
    public void updateIfExpired(Context context) {
        String chaceTime = SecurityPrefs.getInstance(context).get("key_security_info_cache_time");
        // A missing timestamp counts as 0, so the first call on a fresh install always runs the
        // full collection and writes the cache.
        if (TextUtils.isEmpty(chaceTime)){
            chaceTime = "0";
        }
        if (TextUtils.isDigitsOnly(chaceTime)){
            long lastTime = Long.parseLong(chaceTime);
            long curTime = System.currentTimeMillis();
            // Full refresh only once more than 300000 ms (5 minutes) have passed; with lastTime
            // 1000000 a call at 1300000 still reads the cache, and a call at 1300001 refreshes
            // everything.
            if (lastTime + 300000L < curTime){
                collectAllInfo(context);
            } else {
                collectCachedInfo(context);
            }
        }
    }

    public String getNeighboringLac() {
        return neighboringLac;
    }

    public String getSimulator() {
        return simulator;
    }

    public String getDistanceSensor() {
        return distanceSensor;
    }

    public String getBluetooth() {
        return bluetooth;
    }

    public String getDeveloperMode() {
        return developerMode;
    }
}

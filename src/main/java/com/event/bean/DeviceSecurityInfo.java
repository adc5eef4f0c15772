/*
 * Gathers device security checks from DeviceInfoUtils, SimulatorDetector, the debugger state and
 * the build type, stores each as a string field, and exposes the fields through getters. The only
 * public entry point is updateIfExpired. It reads a saved timestamp from SharedPrefManager. If the
 * timestamp is older than five minutes it runs collectAllInfo, which re-detects and saves every
 * value. Otherwise it runs collectCachedInfo, which re-detects the volatile values and takes the
 * rest from preferences, detecting and saving any that are missing.
 */
package com.event.bean;

import android.content.Context;
import android.support.v4.car.DeviceInfoUtils;
import android.support.v4.car.SharedPrefManager;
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
    /**
     * Holds String.valueOf of DeviceInfoUtils.isDebuggable, cached under the isDebugApk key.
     */
    private String debugApk;
    /**
     * Holds android.os.Build.TYPE as-is, for example "user" or "userdebug", cached under the
     * debugSystem key.
     */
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
        // These two, plus debugConnected, wifiProxy and lockScreen, are detected fresh on every
        // call and are neither read from nor written to preferences on this path, since they can
        // change within the five-minute window.
        developerMode = String.valueOf(DeviceInfoUtils.isAdbEnabled(context));
        usb = String.valueOf(DeviceInfoUtils.isCharging(context));

        // Read-through cache: a stored value wins, and only an empty or missing one triggers
        // detection and is written back. The value then stays fixed until the next full refresh in
        // collectAllInfo.
        debugApk = SharedPrefManager.getInstance(context).getParam("isDebugApk");
        if (TextUtils.isEmpty(debugApk)){
            debugApk = String.valueOf(DeviceInfoUtils.isDebuggable(context));
            SharedPrefManager.getInstance(context).setParam("isDebugApk",debugApk);
        }

        debugConnected = String.valueOf(android.os.Debug.isDebuggerConnected());

        debugSystem = SharedPrefManager.getInstance(context).getParam("debugSystem");
        if (TextUtils.isEmpty(debugSystem)){
            debugSystem = android.os.Build.TYPE;
            SharedPrefManager.getInstance(context).setParam("debugSystem",debugSystem);
        }

        wifiProxy = String.valueOf(DeviceInfoUtils.isProxyEnabled(context));

        bluetooth = SharedPrefManager.getInstance(context).getParam("isBluetooth");
        if (TextUtils.isEmpty(bluetooth)){
            bluetooth = String.valueOf(DeviceInfoUtils.hasBluetooth(context));
            SharedPrefManager.getInstance(context).setParam("isBluetooth",bluetooth);
        }

        camera = SharedPrefManager.getInstance(context).getParam("isCamera");
        if (TextUtils.isEmpty(camera)){
            camera = String.valueOf(DeviceInfoUtils.hasCamera(context));
            SharedPrefManager.getInstance(context).setParam("isCamera",camera);
        }

        lightSensor = SharedPrefManager.getInstance(context).getParam("isLightSensor");
        if (TextUtils.isEmpty(lightSensor)){
            lightSensor = String.valueOf(DeviceInfoUtils.hasLightSensor(context));
            SharedPrefManager.getInstance(context).setParam("isLightSensor",lightSensor);
        }

        distanceSensor = SharedPrefManager.getInstance(context).getParam("isDistanceSensor");
        if (TextUtils.isEmpty(distanceSensor)){
            distanceSensor = String.valueOf(DeviceInfoUtils.hasProximitySensor(context));
            SharedPrefManager.getInstance(context).setParam("isDistanceSensor",distanceSensor);
        }

        lockScreen = String.valueOf(DeviceInfoUtils.isKeyguardSecure(context));

        // The cell count is stored as decimal text, so 3 becomes "3"; like every cached field it
        // can be up to five minutes old.
        neighboringLac = SharedPrefManager.getInstance(context).getParam("neighboringLac");
        if (TextUtils.isEmpty(neighboringLac)){
            neighboringLac = String.valueOf(DeviceInfoUtils.getNeighboringCellCount(context));
            SharedPrefManager.getInstance(context).setParam("neighboringLac",neighboringLac);
        }

        // VPN state is cached here, unlike wifiProxy, so a VPN connected after the last full
        // refresh is not seen until the cache expires.
        vpn = SharedPrefManager.getInstance(context).getParam("isVpn");
        if (TextUtils.isEmpty(vpn)){
            vpn = String.valueOf(DeviceInfoUtils.isVpnConnected());
            SharedPrefManager.getInstance(context).setParam("isVpn",vpn);
        }

        simulator = SharedPrefManager.getInstance(context).getParam("isSimulator");
        if (TextUtils.isEmpty(simulator)){
            simulator = String.valueOf(SimulatorDetector.getInstance().detect(context));
            SharedPrefManager.getInstance(context).setParam("isSimulator",simulator);
        }
    }

    /**
     * Re-detects every value unconditionally and overwrites each preference key, so the next
     * collectCachedInfo call finds fresh entries instead of older ones.
     */
    private void collectAllInfo(Context context) {
        developerMode = String.valueOf(DeviceInfoUtils.isAdbEnabled(context));
        SharedPrefManager.getInstance(context).setParam("developerMode",developerMode);

        usb = String.valueOf(DeviceInfoUtils.isCharging(context));
        SharedPrefManager.getInstance(context).setParam("isUsb",usb);

        debugApk = String.valueOf(DeviceInfoUtils.isDebuggable(context));
        SharedPrefManager.getInstance(context).setParam("isDebugApk",debugApk);

        debugConnected = String.valueOf(android.os.Debug.isDebuggerConnected());
        SharedPrefManager.getInstance(context).setParam("isDebugConnected",debugConnected);

        debugSystem = android.os.Build.TYPE;
        SharedPrefManager.getInstance(context).setParam("debugSystem",debugSystem);

        wifiProxy = String.valueOf(DeviceInfoUtils.isProxyEnabled(context));
        SharedPrefManager.getInstance(context).setParam("isWifiProxy",wifiProxy);
        bluetooth = String.valueOf(DeviceInfoUtils.hasBluetooth(context));
        SharedPrefManager.getInstance(context).setParam("isBluetooth",bluetooth);
        camera = String.valueOf(DeviceInfoUtils.hasCamera(context));
        SharedPrefManager.getInstance(context).setParam("isCamera",camera);
        lightSensor = String.valueOf(DeviceInfoUtils.hasLightSensor(context));
        SharedPrefManager.getInstance(context).setParam("isLightSensor",lightSensor);
        distanceSensor = String.valueOf(DeviceInfoUtils.hasProximitySensor(context));
        SharedPrefManager.getInstance(context).setParam("isDistanceSensor",distanceSensor);
        lockScreen = String.valueOf(DeviceInfoUtils.isKeyguardSecure(context));
        SharedPrefManager.getInstance(context).setParam("isLockScreen",lockScreen);
        neighboringLac = String.valueOf(DeviceInfoUtils.getNeighboringCellCount(context));
        SharedPrefManager.getInstance(context).setParam("neighboringLac",neighboringLac);
        vpn = String.valueOf(DeviceInfoUtils.isVpnConnected());
        SharedPrefManager.getInstance(context).setParam("isVpn",vpn);
        simulator = String.valueOf(SimulatorDetector.getInstance().detect(context));
        SharedPrefManager.getInstance(context).setParam("isSimulator",simulator);

        // The timestamp is written last, so if any detection above throws, the cache stays expired
        // and the next updateIfExpired retries the full collection.
        SharedPrefManager.getInstance(context).setParam("key_security_info_cache_time", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Each getter returns the field as last set by updateIfExpired, or null before it has run or
     * when the stored timestamp was not numeric.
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
        // A missing or empty timestamp becomes "0", which is always more than five minutes old, so
        // the first call on a device runs the full collection.
        String cacheTime = SharedPrefManager.getInstance(context).getParam("key_security_info_cache_time");
        if (TextUtils.isEmpty(cacheTime)){
            cacheTime = "0";
        }
        // Text that is not all digits, such as a negative value, skips both paths and leaves the
        // fields at their previous values, which are null on a fresh instance.
        if (TextUtils.isDigitsOnly(cacheTime)){
            long lastTime = Long.parseLong(cacheTime);
            long curTime = System.currentTimeMillis();
            // 300000 ms is five minutes. With lastTime 1000 and curTime 301001, 301000 < 301001
            // triggers a full refresh, while at exactly 300000 ms later the cache is still used.
            if (lastTime + 300000L < curTime){
                collectAllInfo(context);
            } else {
                collectCachedInfo(context);
            }
        }
    }

    /**
     * Decimal text of the neighbouring cell count from the last collection, possibly read from
     * preferences rather than measured now.
     */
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

    /**
     * String form of the DeviceInfoUtils.isAdbEnabled result, detected again on both paths and
     * never taken from the cache.
     */
    public String getDeveloperMode() {
        return developerMode;
    }
}

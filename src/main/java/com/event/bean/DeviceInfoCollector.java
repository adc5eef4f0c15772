/*
 * Gathers app, device, network and system-status readings into one shared, lazily created
 * singleton and hands them out either as JSON payloads of three sizes or one value at a time
 * through getValue. init(Context) must run first: it creates and fills the four holder objects.
 * Until it has, every builder and getValue returns null. Each JSON builder resolves its keys
 * through ConstantUtils from named constants in Constant, reads the holders' getters, and stamps a
 * fresh clientTime. The buildEvent*, buildDeviceEventJson and buildFullJson methods only forward
 * calls, so buildDeviceJson, buildAppJson and buildCompleteJson define every payload shape.
 */
package com.event.bean;

import android.content.Context;
import android.text.TextUtils;

import com.event.bean.event.EventInfo;
import com.event.constant.Constant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers reach the single instance only through getInstance, so the four holder fields and the
 * initialized flag are shared state for every caller in the process.
 */
public class DeviceInfoCollector {
    /**
     * Volatile so that a thread which sees a non-null reference in the unlocked check of
     * getInstance also sees a fully constructed object.
     */
    private static volatile DeviceInfoCollector instance;
    /**
     * This and the three holders below stay null until init runs; every builder and getValue
     * checks all four and returns null if any is missing.
     */
    private AppInfo appInfo;
    private DeviceInfoCache deviceInfo;
    private NetworkInfo2 networkInfo;
    private DeviceSecurityInfo systemStatus;

    /**
     * Set only at the very end of init, so if a holder's setup throws, the flag stays false and
     * the next init call tries again.
     */
    private boolean initialized = false;
    private DeviceInfoCollector() {}

    /**
     * Double-checked locking: the unlocked null test keeps later calls free of the lock, and the
     * second test inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static DeviceInfoCollector getInstance() {
        if (instance == null) {
            synchronized (DeviceInfoCollector.class) {
                if (instance == null) {
                    instance = new DeviceInfoCollector();
                }
            }
        }
        return instance;
    }

    /**
     * 构建设备信息json
     * @return 设备信息json，组件未初始化时返回null
     */
    public JSONObject buildDeviceJson() {
        // Keys are not written literally: each is the value ConstantUtils returns for the named
        // constant in Constant, so the key sent may differ from the quoted name, and getValue's
        // plain names need not match it.
        JSONObject json = new JSONObject();
        try {
            // All four holders are checked, so before init the method yields null rather than a
            // partial object.
            if (appInfo == null || deviceInfo == null || networkInfo == null || systemStatus==null) {
                return null;
            }
            //appinfo
            json.put(ConstantUtils.getConstantValue(Constant.class, "packageName"), appInfo.getPackageName());
            // With Android's JSONObject, putting a null value removes the key instead of storing
            // JSON null, so any getter that returns null simply leaves that field out of the
            // payload.
            json.put(ConstantUtils.getConstantValue(Constant.class, "appName"), appInfo.getAppName());
            json.put(ConstantUtils.getConstantValue(Constant.class, "appVersionName"), appInfo.getAppVersionName());
            json.put(ConstantUtils.getConstantValue(Constant.class, "appVersionCode"), appInfo.getAppVersionCode());
            json.put(ConstantUtils.getConstantValue(Constant.class, "installTime"), appInfo.getInstallTime());
            json.put(ConstantUtils.getConstantValue(Constant.class, "updateTime"), appInfo.getUpdateTime());
            json.put(ConstantUtils.getConstantValue(Constant.class, "channel"), appInfo.getChannel());
            json.put(ConstantUtils.getConstantValue(Constant.class, "planId"), appInfo.getPlanId());
            json.put(ConstantUtils.getConstantValue(Constant.class, "advertiserId"), appInfo.getAdvertiserId());

            //deviceinfo
            json.put(ConstantUtils.getConstantValue(Constant.class, "secret"), deviceInfo.getSecret());
            // The same secret value goes out under a second key, so within one payload deviceNo
            // and secret are always equal.
            json.put(ConstantUtils.getConstantValue(Constant.class, "deviceNo"), deviceInfo.getSecret());//使用 secret作为 deviceNo
            json.put(ConstantUtils.getConstantValue(Constant.class, "imei"), deviceInfo.getImei());
            json.put(ConstantUtils.getConstantValue(Constant.class, "imsi"), deviceInfo.getImsi());
            json.put(ConstantUtils.getConstantValue(Constant.class, "oaid"), deviceInfo.getOaid());
            json.put(ConstantUtils.getConstantValue(Constant.class, "deOaid"), deviceInfo.getDeOaid());
            json.put(ConstantUtils.getConstantValue(Constant.class, "androidID"), deviceInfo.getAndroidId());
            json.put(ConstantUtils.getConstantValue(Constant.class, "osVersion"), deviceInfo.getOsVersion());
            json.put(ConstantUtils.getConstantValue(Constant.class, "devType"), deviceInfo.getDevType());

            json.put(ConstantUtils.getConstantValue(Constant.class, "brand"), deviceInfo.getBrand());
            json.put(ConstantUtils.getConstantValue(Constant.class, "model"), deviceInfo.getModel());
            json.put(ConstantUtils.getConstantValue(Constant.class, "osRom"), deviceInfo.getOsRom());

            //networkInfo
            json.put(ConstantUtils.getConstantValue(Constant.class, "ip"), networkInfo.getIp());
            json.put(ConstantUtils.getConstantValue(Constant.class, "provinceId"), networkInfo.getProvinceId());

            // Read on every call, in milliseconds since the epoch, and sent as a decimal string
            // rather than a JSON number; two calls therefore never share a cached value.
            json.put(ConstantUtils.getConstantValue(Constant.class, "clientTime"), String.valueOf(System.currentTimeMillis()));

            return json;
        } catch (JSONException e) {
            // A JSONException drops the half-filled object and returns null, the same result as an
            // uninitialized collector, so callers cannot tell the two cases apart.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 构建设备信息json，参数未使用
     * @param authType 未使用
     * @return 设备信息json
     */
    public JSONObject buildDeviceEventJson(String authType) {
        // The result is exactly that of buildDeviceJson; authType has no effect on keys or values.
        return buildDeviceJson();
    }


    /**
     * 构建App层级信息json
     * @return App层级信息json，组件未初始化时返回null
     */
    public JSONObject buildAppJson(){
        // Narrower payload: identifiers, channel, plan and advertiser ids, install time and device
        // model fields, but no app name or version, IMSI, or network readings.
        JSONObject json = new JSONObject();
        try {
            // Same four-holder guard as the other builders, so this also returns null before init.
            if (appInfo == null || deviceInfo == null || networkInfo == null || systemStatus==null) {
                return null;
            }
            //appinfo
            json.put(ConstantUtils.getConstantValue(Constant.class, "packageName"), appInfo.getPackageName());

            json.put(ConstantUtils.getConstantValue(Constant.class, "channel"), appInfo.getChannel());

            //deviceinfo
            json.put(ConstantUtils.getConstantValue(Constant.class, "secret"), deviceInfo.getSecret());
            // As in the other builders, deviceNo repeats the secret value.
            json.put(ConstantUtils.getConstantValue(Constant.class, "deviceNo"), deviceInfo.getSecret());//使用 secret作为 deviceNo
            json.put(ConstantUtils.getConstantValue(Constant.class, "androidID"), deviceInfo.getAndroidId());

            json.put(ConstantUtils.getConstantValue(Constant.class, "planId"), appInfo.getPlanId());
            json.put(ConstantUtils.getConstantValue(Constant.class, "advertiserId"), appInfo.getAdvertiserId());
            json.put(ConstantUtils.getConstantValue(Constant.class, "installTime"), appInfo.getInstallTime());

            json.put(ConstantUtils.getConstantValue(Constant.class, "imei"), deviceInfo.getImei());
            json.put(ConstantUtils.getConstantValue(Constant.class, "oaid"), deviceInfo.getOaid());
            json.put(ConstantUtils.getConstantValue(Constant.class, "deOaid"), deviceInfo.getDeOaid());

            json.put(ConstantUtils.getConstantValue(Constant.class, "osRom"), deviceInfo.getOsRom());
            json.put(ConstantUtils.getConstantValue(Constant.class, "osVersion"), deviceInfo.getOsVersion());
            json.put(ConstantUtils.getConstantValue(Constant.class, "devType"), deviceInfo.getDevType());
            json.put(ConstantUtils.getConstantValue(Constant.class, "brand"), deviceInfo.getBrand());
            json.put(ConstantUtils.getConstantValue(Constant.class, "model"), deviceInfo.getModel());

            // Fresh per call, like the other builders, so it records when this payload was
            // assembled.
            json.put(ConstantUtils.getConstantValue(Constant.class, "clientTime"), String.valueOf(System.currentTimeMillis()));

            return json;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * 构建App层级信息json，事件参数未使用
     * @param eventInfo 未使用
     * @return App层级信息json
     */
    public JSONObject buildEventAppJson(EventInfo eventInfo){
        // Forwards to buildAppJson, so the output is identical to calling it directly.
        return buildAppJson();
    }

    /**
     * 构建完整信息json，事件参数未使用
     * @param eventInfo 未使用
     * @return 完整信息json
     */
    public JSONObject buildEventFullJson(EventInfo eventInfo) {
        // Goes through buildFullJson to buildCompleteJson, so all three full-payload entry points
        // produce the same shape.
        return buildFullJson();
    }
    /**
     * Plain alias of buildCompleteJson.
     */
    public JSONObject buildFullJson(){
        return buildCompleteJson();
    }
    /**
     * Sets up the holders in the order appInfo, deviceInfo, networkInfo, systemStatus. Once a call
     * has finished, later calls return at once even with a different Context, so refreshIfExpired
     * and updateIfExpired are reached here only during the first successful call.
     */
    public void init(Context context) {
        // The flag is read and written without a lock, so init itself does not serialize
        // concurrent first calls.
        if (initialized) return;
        // Holders are created only when null, so a retried init after a failed attempt reuses the
        // objects created earlier instead of replacing them.
        if (appInfo == null) {
            appInfo = new AppInfo();
        }
        appInfo.init(context);

        if (deviceInfo == null) {
            deviceInfo = new DeviceInfoCache();
        }
         // deviceInfo and systemStatus get conditional refresh calls rather than init; whether
         // they do any work here depends on their own expiry state, which this class does not
         // track.
         deviceInfo.refreshIfExpired(context);

        if (networkInfo == null) {
            networkInfo = new NetworkInfo2();
        }
        networkInfo.init(context);
        if (systemStatus == null) {
            systemStatus = new DeviceSecurityInfo();
        }
        systemStatus.updateIfExpired(context);

        // Reached only if every holder's setup returned normally; an exception above leaves
        // initialized false.
        initialized = true;
    }

    /**
     * 构造完整的设备信息上报JSON对象
     *
     * @return 完整信息json，组件未初始化时返回null
     */
    public JSONObject buildCompleteJson() {
        // Widest payload: every field of buildDeviceJson plus hardware, screen, network, location,
        // storage and all systemStatus flags. It carries serial, screenWidth, screenHeight and
        // uuid, which getValue cannot return, and omits cname, which only getValue serves.
        JSONObject json = new JSONObject();
        try {

            // Returns null before init, because systemStatus, which this builder does read, and
            // the other holders are still null.
            if (appInfo == null || deviceInfo == null || networkInfo == null || systemStatus==null) {
                return null;
            }
            //appinfo
            json.put(ConstantUtils.getConstantValue(Constant.class, "packageName"), appInfo.getPackageName());
            json.put(ConstantUtils.getConstantValue(Constant.class, "appName"), appInfo.getAppName());
            json.put(ConstantUtils.getConstantValue(Constant.class, "appVersionName"), appInfo.getAppVersionName());
            json.put(ConstantUtils.getConstantValue(Constant.class, "appVersionCode"), appInfo.getAppVersionCode());
            json.put(ConstantUtils.getConstantValue(Constant.class, "installTime"), appInfo.getInstallTime());
            json.put(ConstantUtils.getConstantValue(Constant.class, "updateTime"), appInfo.getUpdateTime());
            json.put(ConstantUtils.getConstantValue(Constant.class, "channel"), appInfo.getChannel());
            json.put(ConstantUtils.getConstantValue(Constant.class, "planId"), appInfo.getPlanId());
            json.put(ConstantUtils.getConstantValue(Constant.class, "advertiserId"), appInfo.getAdvertiserId());

            //deviceinfo
            json.put(ConstantUtils.getConstantValue(Constant.class, "secret"), deviceInfo.getSecret());
            // deviceNo mirrors secret here as well.
            json.put(ConstantUtils.getConstantValue(Constant.class, "deviceNo"), deviceInfo.getSecret());//使用 secret作为 deviceNo
            json.put(ConstantUtils.getConstantValue(Constant.class, "imei"), deviceInfo.getImei());
            json.put(ConstantUtils.getConstantValue(Constant.class, "imsi"), deviceInfo.getImsi());

            json.put(ConstantUtils.getConstantValue(Constant.class, "oaid"), deviceInfo.getOaid());
            json.put(ConstantUtils.getConstantValue(Constant.class, "deOaid"), deviceInfo.getDeOaid());

            json.put(ConstantUtils.getConstantValue(Constant.class, "mac"), deviceInfo.getMac());
            json.put(ConstantUtils.getConstantValue(Constant.class, "androidID"), deviceInfo.getAndroidId());
            json.put(ConstantUtils.getConstantValue(Constant.class, "userAgent"), deviceInfo.getUserAgent());
            json.put(ConstantUtils.getConstantValue(Constant.class, "osVersion"), deviceInfo.getOsVersion());
            json.put(ConstantUtils.getConstantValue(Constant.class, "platform"), deviceInfo.getPlatformId());
            json.put(ConstantUtils.getConstantValue(Constant.class, "devType"), deviceInfo.getDevType());
            json.put(ConstantUtils.getConstantValue(Constant.class, "brand"), deviceInfo.getBrand());
            json.put(ConstantUtils.getConstantValue(Constant.class, "model"), deviceInfo.getModel());
            json.put(ConstantUtils.getConstantValue(Constant.class, "resolution"), deviceInfo.getResolution());
            json.put(ConstantUtils.getConstantValue(Constant.class, "screenSize"), deviceInfo.getScreenSize());

            json.put(ConstantUtils.getConstantValue(Constant.class, "density"), deviceInfo.getDensity());
            // The value comes from getLanguage but is sent under the language key. getValue uses
            // the same mapping.
            json.put(ConstantUtils.getConstantValue(Constant.class, "language"), deviceInfo.getLanguage());
            json.put(ConstantUtils.getConstantValue(Constant.class, "sim"), deviceInfo.getSim());
            json.put(ConstantUtils.getConstantValue(Constant.class, "cpu"), deviceInfo.getCpu());
            json.put(ConstantUtils.getConstantValue(Constant.class, "root"), deviceInfo.getRoot());
            json.put(ConstantUtils.getConstantValue(Constant.class, "serial"), deviceInfo.getSerial());
            json.put(ConstantUtils.getConstantValue(Constant.class, "screenWidth"), deviceInfo.getScreenWidth());
            json.put(ConstantUtils.getConstantValue(Constant.class, "screenHeight"), deviceInfo.getScreenHeight());
            json.put(ConstantUtils.getConstantValue(Constant.class, "uuid"), deviceInfo.getUuid());
            json.put(ConstantUtils.getConstantValue(Constant.class, "osRom"), deviceInfo.getOsRom());

            //networkInfo
            json.put(ConstantUtils.getConstantValue(Constant.class, "net"), networkInfo.getNet());
            json.put(ConstantUtils.getConstantValue(Constant.class, "isp"), networkInfo.getIsp());
            json.put(ConstantUtils.getConstantValue(Constant.class, "battery"), networkInfo.getBattery());
            json.put(ConstantUtils.getConstantValue(Constant.class, "ip"), networkInfo.getIp());

            json.put(ConstantUtils.getConstantValue(Constant.class, "provinceId"), networkInfo.getProvinceId());
            json.put(ConstantUtils.getConstantValue(Constant.class, "cityId"), networkInfo.getCityId());
            json.put(ConstantUtils.getConstantValue(Constant.class, "areaId"), networkInfo.getAreaId());
            json.put(ConstantUtils.getConstantValue(Constant.class, "diskSpace"), networkInfo.getDiskSpace());
            json.put(ConstantUtils.getConstantValue(Constant.class, "useSpace"), networkInfo.getUseSpace());
            json.put(ConstantUtils.getConstantValue(Constant.class, "geoName"), networkInfo.getGeoName());

            json.put(ConstantUtils.getConstantValue(Constant.class, "longitude"), networkInfo.getLongitude());
            json.put(ConstantUtils.getConstantValue(Constant.class, "latitude"), networkInfo.getLatitude());
            json.put(ConstantUtils.getConstantValue(Constant.class, "bootTime"), networkInfo.getBootTime());

            //systemStatus
            json.put(ConstantUtils.getConstantValue(Constant.class, "developerMode"), systemStatus.getDeveloperMode());
            json.put(ConstantUtils.getConstantValue(Constant.class, "isUsb"), systemStatus.getUsb());
            json.put(ConstantUtils.getConstantValue(Constant.class, "isDebugApk"), systemStatus.getDebugApk());
            json.put(ConstantUtils.getConstantValue(Constant.class, "isDebugConnected"), systemStatus.getDebugConnected());
            json.put(ConstantUtils.getConstantValue(Constant.class, "debugSystem"), systemStatus.getDebugSystem());
            json.put(ConstantUtils.getConstantValue(Constant.class, "isWifiProxy"), systemStatus.getWifiProxy());
            json.put(ConstantUtils.getConstantValue(Constant.class, "isBluetooth"), systemStatus.getBluetooth());
            json.put(ConstantUtils.getConstantValue(Constant.class, "isCamera"), systemStatus.getCamera());
            json.put(ConstantUtils.getConstantValue(Constant.class, "isLightSensor"), systemStatus.getLightSensor());
            json.put(ConstantUtils.getConstantValue(Constant.class, "isDistanceSensor"), systemStatus.getDistanceSensor());
            json.put(ConstantUtils.getConstantValue(Constant.class, "isLockScreen"), systemStatus.getLockScreen());
            json.put(ConstantUtils.getConstantValue(Constant.class, "neighboringLac"), systemStatus.getNeighboringLac());
            json.put(ConstantUtils.getConstantValue(Constant.class, "isVpn"), systemStatus.getVpn());
            json.put(ConstantUtils.getConstantValue(Constant.class, "isSimulator"), systemStatus.getSimulator());

            // Taken after all getters have run, so it reflects when assembly finished, not when
            // init collected the data.
            json.put(ConstantUtils.getConstantValue(Constant.class, "clientTime"), String.valueOf(System.currentTimeMillis()));

            return json;
        } catch (JSONException e) {
            // As in the smaller builders, a JSONException discards the partial object and returns
            // null.
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Returns one reading by its plain name, e.g. getValue("brand") returns deviceInfo.getBrand().
     * The names are the literal case labels, not the ConstantUtils-resolved JSON keys, so a key
     * taken from a built payload may not match here.
     */
    public String getValue(String key) {//取决于参数key
        // TextUtils.isEmpty covers both null and "", so the switch below never receives null,
        // which would throw NullPointerException on a String switch.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // Before init this returns null, the same result an unknown key gives.
        if (appInfo == null || deviceInfo == null || networkInfo == null || systemStatus==null) {
            return null;
        }

        // Matching is exact and case-sensitive: "Brand" or "brand " falls through to default.
        switch (key) {
            case "packageName":
                return appInfo.getPackageName();
            case "appName":
                return appInfo.getAppName();
            case "appVersionName":
                return appInfo.getAppVersionName();
            case "appVersionCode":
                return appInfo.getAppVersionCode();
            case "installTime":
                return appInfo.getInstallTime();
            case "updateTime":
                return appInfo.getUpdateTime();
            case "channel":
                return appInfo.getChannel();
            case "planId":
                return appInfo.getPlanId();
            case "advertiserId":
                return appInfo.getAdvertiserId();
            // There is no "deviceNo" case; the same value is available only under "secret".
            case "secret":
                return deviceInfo.getSecret();
            case "imei":
                return deviceInfo.getImei();
            case "imsi":
                return deviceInfo.getImsi();
            case "oaid":
                return deviceInfo.getOaid();
            case "deOaid":
                return deviceInfo.getDeOaid();
            case "mac":
                return deviceInfo.getMac();
            case "androidID":
                return deviceInfo.getAndroidId();
            case "userAgent":
                return deviceInfo.getUserAgent();
            case "osVersion":
                return deviceInfo.getOsVersion();
            case "platform":
                return deviceInfo.getPlatformId();
            case "devType":
                return deviceInfo.getDevType();
            case "brand":
                return deviceInfo.getBrand();
            case "model":
                return deviceInfo.getModel();
            case "resolution":
                return deviceInfo.getResolution();
            case "screenSize":
                return deviceInfo.getScreenSize();
            case "density":
                return deviceInfo.getDensity();
            case "language":
                return deviceInfo.getLanguage();
            case "sim":
                return deviceInfo.getSim();
            case "cpu":
                return deviceInfo.getCpu();
            case "root":
                return deviceInfo.getRoot();
            case "net":
                return networkInfo.getNet();
            case "isp":
                return networkInfo.getIsp();
            case "battery":
                return networkInfo.getBattery();
            case "ip":
                return networkInfo.getIp();
            case "provinceId":
                return networkInfo.getProvinceId();
            case "cityId":
                return networkInfo.getCityId();
            case "areaId":
                return networkInfo.getAreaId();
            // "cname" is served only by getValue; none of the JSON builders write it.
            case "cname":
                return networkInfo.getCname();
            case "diskSpace":
                return networkInfo.getDiskSpace();
            case "useSpace":
                return networkInfo.getUseSpace();
            case "geoName":
                return networkInfo.getGeoName();
            case "longitude":
                return networkInfo.getLongitude();
            case "latitude":
                return networkInfo.getLatitude();
            case "bootTime":
                return networkInfo.getBootTime();
            case "developerMode":
                return systemStatus.getDeveloperMode();
            case "isUsb":
                return systemStatus.getUsb();
            case "isDebugApk":
                return systemStatus.getDebugApk();
            case "isDebugConnected":
                return systemStatus.getDebugConnected();
            case "debugSystem":
                return systemStatus.getDebugSystem();
            case "isWifiProxy":
                return systemStatus.getWifiProxy();
            case "isBluetooth":
                return systemStatus.getBluetooth();
            case "isCamera":
                return systemStatus.getCamera();
            case "isLightSensor":
                return systemStatus.getLightSensor();
            case "isDistanceSensor":
                return systemStatus.getDistanceSensor();
            case "isLockScreen":
                return systemStatus.getLockScreen();
            case "neighboringLac":
                return systemStatus.getNeighboringLac();
            case "isVpn":
                return systemStatus.getVpn();
            case "isSimulator":
                return systemStatus.getSimulator();
            // Unknown names return null, which cannot be told apart from a getter that returned
            // null or from an uninitialized collector.
            default:
                return null;
        }
    }

    /**
     * Returns the field itself, so it is null before init and is the same AppInfo object the
     * builders read.
     */
    public AppInfo getAppInfo(){
        return appInfo;
    }
}

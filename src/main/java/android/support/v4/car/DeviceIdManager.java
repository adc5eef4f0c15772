/*
 * Gets a device identifier and reports it to a server through a lazily created singleton.
 * requestDeviceId checks the stored "imei" and "deOaid" params. Only when both are empty does it
 * look up an OAID through ScreenHelper, store it raw and MD5-hashed, and compute a "secret" param.
 * Every path then ends in fetchFromNetwork, which updates DeviceIdStore and the DEVICE_ID_READY
 * flag before telling the optional callback of success or failure.
 */
package android.support.v4.car;

import android.text.TextUtils;

import com.mirenor.mclibrary.app.AppHolder;
import com.mirenor.mclibrary.utils.MmkvStore;

import retrofit2.Response;

public class DeviceIdManager {
    /**
     * Holder idiom: the instance, and with it OuidHelper.init, is created lazily on the
     * first getInstance call. Class initialization makes that thread-safe.
     */
    private static final class SingletonHolder {
        static final DeviceIdManager INSTANCE = new DeviceIdManager();
    }

    public static DeviceIdManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private DeviceIdManager() {
        OuidHelper.init(AppHolder.getContext());
    }

    /**
     * Returns at once; the callback fires later from the network subscription. The callback may be
     * null, and then the outcome is only recorded in the stores.
     */
    public void requestDeviceId(DeviceIdCallback callback) {
        String caid = SharedPrefManager.getInstance(AppHolder.getContext()).getParam("imei");
        String deOaid = SharedPrefManager.getInstance(AppHolder.getContext()).getParam("deOaid");

        // If either value is already stored, the OAID lookup and secret derivation are skipped and
        // the request goes straight to the server.
        if (TextUtils.isEmpty(caid) && TextUtils.isEmpty(deOaid)) {
            ScreenHelper.getOaid(AppHolder.getContext(), new OaidCallback() {
                @Override public void onSuccess(String lookedUpOaid) {
                    if (!TextUtils.isEmpty(lookedUpOaid)) {
                        String oaidMd5 = DeviceInfoUtils.md5(lookedUpOaid);
                        SharedPrefManager.getInstance(AppHolder.getContext()).setParam("oaid", lookedUpOaid);
                        SharedPrefManager.getInstance(AppHolder.getContext()).setParam("deOaid", oaidMd5);
                        resolveDeviceId(lookedUpOaid, callback);
                    } else {
                        // An empty lookup result falls back to ScreenHelper.getCachedOaid, handled
                        // the same way as a looked-up value; onFailure repeats this fallback.
                        String oaid = ScreenHelper.getCachedOaid();
                        if (!TextUtils.isEmpty(oaid)) {
                            String oaidMd5 = DeviceInfoUtils.md5(oaid);
                            SharedPrefManager.getInstance(AppHolder.getContext()).setParam("oaid", oaid);
                            SharedPrefManager.getInstance(AppHolder.getContext()).setParam("deOaid", oaidMd5);
                            resolveDeviceId(oaid, callback);
                        } else {
                            // With no OAID at all the flow still continues, so the hash in
                            // resolveDeviceId is built from the device height alone.
                            resolveDeviceId("", callback);
                        }
                    }
                }

                @Override public void onFailure(Exception e) {
                    String oaid = ScreenHelper.getCachedOaid();
                    if (!TextUtils.isEmpty(oaid)) {
                        String oaidMd5 = DeviceInfoUtils.md5(oaid);
                        SharedPrefManager.getInstance(AppHolder.getContext()).setParam("oaid", oaid);
                        SharedPrefManager.getInstance(AppHolder.getContext()).setParam("deOaid", oaidMd5);
                        resolveDeviceId(oaid, callback);
                    } else {
                        resolveDeviceId("", callback);
                    }
                }
            });
        }else{
            fetchFromNetwork(callback);
        }

    }

    /**
     * Keeps the first non-empty result from these sources, in order: the cached device id; MD5 of
     * the OAID joined with the device height; MD5 of the MAC address; and MD5 of a fixed prefix
     * plus the current time in seconds. For example, OAID "abc" and height 1920 give
     * md5("abc1920").
     */
    private void resolveDeviceId(String oaid, DeviceIdCallback callback) {
        String deviceId = ScreenHelper.getCachedDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceInfoUtils.md5(oaid + DeviceInfoUtils.getDeviceHeight(AppHolder.getContext()));
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceInfoUtils.md5(DeviceInfoUtils.getMacAddress());
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceInfoUtils.md5("0000000000000000" + System.currentTimeMillis() / 1000);
        }
        // Stored under "secret" before fetchFromNetwork runs; nothing is returned to the caller.
        SharedPrefManager.getInstance(AppHolder.getContext()).setParam("secret", deviceId);
        fetchFromNetwork(callback);
    }

    /**
     * On success, a null body skips storeResult's writes, yet the callback still reports success.
     * Any error clears DEVICE_ID_READY.
     */
    private void fetchFromNetwork(DeviceIdCallback callback) {
        ApiClient.getInstance().getApiService()
                .fetchDeviceId(DeviceIdRequest.create())
                .compose(SchedulerTransformer.create())
                .subscribe(new ResultHandler<ReportItem>() {
                    @Override protected void onSuccess(Response<ReportItem> response) {
                        ReportItem item = response.body();
                        storeResult(item);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override protected void onError(String errorMsg) {
                        setFlag(false);
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });
    }

    /**
     * Marks the id ready and records the code. Validity depends only on whether the returned name
     * is non-empty.
     */
    private void storeResult(ReportItem item) {
        if (item == null) return;
        setFlag(true);
        DeviceIdStore.getInstance().setDeviceCode(item.getCode());
        DeviceIdStore.getInstance().setDeviceIdValid(!TextUtils.isEmpty(item.getName()));
    }

    private void setFlag(boolean flag) {
        MmkvStore.putBoolean("DEVICE_ID_READY", flag);
    }

}

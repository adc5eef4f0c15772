package android.support.v4.car;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

/**
 * Starts Umeng for the event SDK and keeps the channel, which the app info reports.
 */
public class UmengHelper {
    private static final UmengHelper INSTANCE = new UmengHelper();

    public static UmengHelper getInstance() {
        return INSTANCE;
    }

    public void initUmeng(Context context, String appKey, String channel) {
        // Saved before init so the app info can read it under the key "channel".
        SharedPrefManager.getInstance(context).setParam("channel", channel);
        UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
    }
}

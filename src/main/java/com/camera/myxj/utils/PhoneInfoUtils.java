/*
 * The constructor fetches the telephony service into a local variable and keeps nothing, so an
 * instance holds no state.
 */
package com.camera.myxj.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 获取手机信息的帮助类。。
 */
public class PhoneInfoUtils {
    /**
     * 获取手机信息的帮助类。。
     */
    public PhoneInfoUtils (Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}

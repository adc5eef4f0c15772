package com.mirenor.mclibrary.utils;

import android.util.Log;

/**
 * 打印日志
 */
public class LogUtils {
    public static boolean enabled = true;// debug模式

    public static void logError(String tag, String msg) {
        if (enabled) {
            // Error tags get a "log-" prefix and an "==" suffix, so "Net" becomes "log-Net==".
            String logTag = "log-" + tag + "==";

            // Appending "" makes a null message print as "null".
            Log.e(logTag, msg + "");
        }
    }


    /**
     * Null or empty tags and messages are skipped silently.
     */
    public static void logInfo(String tag, String msg) { // 信息太长,分段打印
        if (enabled && tag != null && tag.length() != 0 && msg != null && msg.length() != 0) {
            // 每段最多打印的字符数
            int max_str_length = 3072;
            // 超过长度时分段
            while (msg.length() > max_str_length) {
                String cuts = msg.substring(0, max_str_length);
                msg = msg.substring(max_str_length);
                Log.i(tag, cuts);

            }
            // 剩余部分
            Log.i(tag, msg);
        }
    }

    public static void logDebug(String tag, String msg) {
        if (enabled) {
            String logTag = "log-" + tag;
            // As in logError, a null message prints as "null"; the platform logger throws on null.
            Log.d(logTag, msg + "");
        }

    }
}

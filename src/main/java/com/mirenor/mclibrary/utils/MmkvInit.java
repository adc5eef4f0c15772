/*
 * Initializes MMKV storage in a "mmkv_2" folder under the app's files directory and records
 * whether it worked, so ensureInitialized retries only before first use or after a failure.
 */
package com.mirenor.mclibrary.utils;

import android.app.Application;

import com.tencent.mmkv.MMKV;

public class MmkvInit {
    private static boolean initialized = false;

    public static void initialize(Application app) {
        try {
            MMKV.initialize(app.getFilesDir().getAbsolutePath() + "/mmkv_2");
            initialized = true;
        } catch (Throwable t) {
            initialized = false;
            t.printStackTrace();
        }
    }

    public static void ensureInitialized(Application app) {
        if (!initialized) {
            initialize(app);
        }
    }
}

/*
 * Wraps a single multi-process MMKV instance with id "Sunny" for reading, writing and clearing
 * booleans. Each public call first runs ensureStore, which initializes MMKV through MmkvInit and
 * creates the shared instance on first use.
 */
package com.mirenor.mclibrary.utils;

import android.support.v4.car.ReportBuilder;

import com.mirenor.mclibrary.app.AppHolder;
import com.tencent.mmkv.MMKV;

/**
 * mmkv管理类
 */
public class MmkvStore {

    private static MMKV store;

    public static void putBoolean(String key, boolean value) {
        try {
            ensureStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
        store.encode(key, value);
    }

    private static void ensureStore() {

        MmkvInit.ensureInitialized(AppHolder.getApplication());
        // The outer check skips the lock once the instance exists, and the inner check stops two
        // threads that both got past it from each creating an instance.
        if (store == null) {
            synchronized (MmkvStore.class) {
                if (store == null) {
                    store = MMKV.mmkvWithID("Sunny", MMKV.MULTI_PROCESS_MODE);
                }
            }
        }
        new ReportBuilder();
    }

    public static void clearAll() {
        try {
            ensureStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
        store.clearAll();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        try {
            ensureStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return store.decodeBool(key, defValue);
    }

}

/*
 * Each store is a Java properties file under the root given to initialize, and every call reads or
 * rewrites the whole file, unlike MMKV's memory-mapped storage; mmkvWithID ignores the mode
 * argument.
 */
package com.tencent.mmkv;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Stand-in for Tencent's MMKV, whose native library cannot load on a desktop JVM: a small
 * key/value store, one properties file per store id under the root directory given to initialize,
 * so that values outlive a restart of the app.
 */
public class MMKV {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;

    private static String rootDir;
    private final String id;

    private MMKV(String id) {
        this.id = id;
    }

    public static String initialize(String rootDir) {
        new File(rootDir).mkdirs();
        MMKV.rootDir = rootDir;
        return rootDir;
    }

    public static MMKV mmkvWithID(String mmapID, int mode) {
        if (rootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return new MMKV(mmapID);
    }

    public synchronized boolean encode(String key, boolean value) {
        Properties values = load();
        values.setProperty(key, String.valueOf(value));
        return save(values);
    }

    public synchronized boolean decodeBool(String key, boolean defaultValue) {
        String value = load().getProperty(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public synchronized void clearAll() {
        file().delete();
    }

    private File file() {
        return new File(rootDir, id);
    }

    private Properties load() {
        Properties values = new Properties();
        if (file().exists()) {
            try (FileInputStream in = new FileInputStream(file())) {
                values.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return values;
    }

    private boolean save(Properties values) {
        file().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file())) {
            values.store(out, null);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}

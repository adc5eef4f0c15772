package android.support.v4.car;

import com.blankj.utilcode.util.EncryptUtils;

/**
 * Cache keys of fetched content: one key per url and size.
 */
public final class CacheKeys {

    public static String generateKey(String url, int width, int height) {
        // Example: url "a" at 100 by 50 hashes "a_100x50"; MD5 keeps every key the same length.
        return EncryptUtils.encryptMD5ToString(url + "_" + width + "x" + height);
    }
}

package android.support.v4.car;

import com.blankj.utilcode.util.EncryptUtils;

/**
 * Encodes stored values: AES with a key made from the given key string, as Base64 text.
 */
public final class ValueCodec {
    private static final String DEFAULT_KEY = "DEFAULT_KEY";

    public static String defaultKey() {
        return DEFAULT_KEY;
    }

    public static String encode(String key, String value) {
        return new String(EncryptUtils.encryptAES2Base64(value.getBytes(),
                EncryptUtils.encryptMD5(key.getBytes()), "AES/ECB/PKCS5Padding", null));
    }
}

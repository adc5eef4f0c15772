package android.support.v4.car;

/**
 * Lower-case hex text of bytes; null gives an empty string.
 */
public final class Hex {

    public static String encode(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder result = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            result.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        return result.toString();
    }
}

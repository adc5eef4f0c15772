/*
 * Holds a timestamp, a nonce and a digest that are regenerated together, and uses them to build an
 * authorization header and to encrypt or decrypt strings. refresh sets the GMT timestamp first,
 * then a fresh 64-character nonce, and then the digest computed from that timestamp. getAuthHeader
 * signs the text "digest:nonce". encrypt and decrypt pass the same nonce and digest to Crypto, so
 * both directions use the state from the latest refresh.
 */
package android.support.v4.car;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

public class RequestSigner {
    // Character table used to generate a nonce string
    private char[] digits = {
            '1', '3', '2', '8', '0', '5', '6', '9', '7', '4', 'a', 'b', 'c', 'd', 'e', 'f',
            '0', '9', '6', '4', '3', '7', '2', '1', '5', '8', 'd', 'a', 'c', 'b', 'f', 'e',
            '4', '7', '0', '5', '2', '8', '1', '9', '3', '6', 'c', 'f', 'b', 'a', 'd', 'e',
            '3', '4', '2', '6', '7', '9', '8', '5', '0', '1', 'e', 'd', 'f', 'c', 'a', 'b',
    };

    public String timestamp = "";
    public String digest = "";
    public String nonce = "";

    public RequestSigner() {
        refresh();
    }

    private String buildSigningInput() {
        return concat(digest, ":", nonce);
    }

    private String formatTimestamp() {
        Calendar time = Calendar.getInstance();

        // A fixed pattern, the US locale and GMT make the text independent of the device's
        // language and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(time.getTime());
    }

    /**
     * Fills 64 characters: four come from one random int, then five from each of 12 more ints (4 +
     * 60 = 64). Each character is picked by the int's low 6 bits (0 to 63), which is the table
     * size, and the int is shifted right by 6 after each pick.
     */
    private String generateNonce() {
        Random random = new SecureRandom();
        char[] nonceString = new char[64];
        int p = 0;
        int rand32 = random.nextInt();
        for (int i = 0; i < 4; i++) {
            int t = rand32 & 63;
            nonceString[p] = digits[t];
            rand32 >>= 6;
            p++;
        }
        for (int i = 0; i < 12; i++) {
            rand32 = random.nextInt();
            for (int j = 0; j < 5; j++) {
                int t = rand32 & 63;
                nonceString[p] = digits[t];
                rand32 >>= 6;
                p++;
            }
        }
        nonce = new String(nonceString, 0, 64);
        nonce = nonce.toLowerCase();
        return nonce;
    }

    private String computeDigest() {
        digest = Hashes.hash(timestamp);
        return digest;
    }

    private String updateTimestamp() {
        timestamp = formatTimestamp();
        return timestamp;
    }

    /**
     * The order matters, because computeDigest reads the timestamp that updateTimestamp has just
     * set.
     */
    public void refresh() {
        updateTimestamp();
        generateNonce();
        computeDigest();
    }

    /**
     * The result is the literal 101, a colon, and then the encoded signature of the current digest
     * and nonce.
     */
    public String getAuthHeader() {
        String signature = computeHmac(Secrets.SIGNING_KEY);
        return concat(String.valueOf(101), ":", signature);
    }

    private String computeHmac(String signingKey) {
        byte[] result = null;
        try {
            result = Hmac.sign(buildSigningInput().getBytes(), signingKey.getBytes());
        } catch (Exception ex) {
        }
        return Hex.encode(result);
    }

    public String decrypt(String block) {
        String result = "";
        try {
            result = Crypto.decrypt(nonce, digest, block);
        } catch (Exception ex) {
        }
        return result;
    }

    private String concat(String... strings) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < strings.length; i++) {
            result.append(strings[i]);
        }
        return result.toString();
    }

    /**
     * Returns the empty string if Crypto.encrypt throws.
     */
    public String encrypt(String message) {
        String result = "";
        try {
            result = Crypto.encrypt(nonce, digest, message);
        } catch (Exception ex) {
        }
        return result;

    }
}

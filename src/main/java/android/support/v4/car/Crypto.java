package android.support.v4.car;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The event protocol's body encryption: AES/CBC with a key derived from the request's nonce and
 * {@link Secrets#CRYPTO_KEY}, and an IV from its digest; the text form is Base64. Both sides use
 * the nonce and digest of the one request, so the answer is encrypted the same way.
 */
public final class Crypto {

    public static String encrypt(String nonce, String digest, String message) throws Exception {
        byte[] block = cipher(Cipher.ENCRYPT_MODE, nonce, digest)
                .doFinal(message.getBytes(StandardCharsets.UTF_8));
        // Standard Base64 alphabet with padding; the decoder in decrypt expects the same form.
        return Base64.getEncoder().encodeToString(block);
    }

    public static String decrypt(String nonce, String digest, String block) throws Exception {
        byte[] message = cipher(Cipher.DECRYPT_MODE, nonce, digest)
                .doFinal(Base64.getDecoder().decode(block));
        return new String(message, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String nonce, String digest) throws Exception {
        // The key is the HMAC of the nonce; SecretKeySpec accepts it for AES only if that length
        // is 16, 24 or 32 bytes.
        byte[] key = Hmac.sign(nonce.getBytes(StandardCharsets.UTF_8),
                Secrets.CRYPTO_KEY.getBytes(StandardCharsets.UTF_8));
        // The IV is the first 16 UTF-8 bytes of the digest, padded with zeros when the digest is
        // shorter.
        byte[] iv = Arrays.copyOf(digest.getBytes(StandardCharsets.UTF_8), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}

/*
 * Sends one POST of a body that is already encrypted and returns the answer as UTF-8 text. The
 * signer supplies the auth header, timestamp and nonce; in RuleConfig the same signer that
 * encrypts the body also signs it. Every failure, from opening the connection to reading the
 * answer, comes back as null instead of an exception.
 */
package android.support.v4.car;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The event SDK's own HTTP client: posts an encrypted body with the signer's headers and returns
 * the answer's body, or null when the post fails or the answer is not HTTP 200.
 */
public final class HttpClient {

    public static String post(Context context, String url, byte[] body, RequestSigner signer) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Each limit is ten seconds, one to connect and one to read, and a timeout ends in the
            // catch and returns null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            connection.setRequestProperty("Authorization", signer.getAuthHeader());
            connection.setRequestProperty("Timestamp", signer.timestamp);
            connection.setRequestProperty("Nonce", signer.nonce);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            // Any status other than 200, including other 2xx codes, returns null without reading
            // the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream result = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads 4 KB at a time until the stream ends, then decodes the collected bytes
                // once so multi-byte characters are not split.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    result.write(buffer, 0, n);
                }
                return result.toString(StandardCharsets.UTF_8.name());
            }
        } catch (Exception e) {
            if (LogConfig.debug) {
                Log.w("HttpClient", "post " + url + " failed", e);
            }
            return null;
        } finally {
            // The connection is released on every path, including the early returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

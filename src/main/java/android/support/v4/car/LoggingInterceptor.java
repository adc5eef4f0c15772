/*
 * Intercepts each OkHttp call. When a Crypto is supplied, it adds an Authorization header built by
 * signing a seed made from DeviceInfoUtils.generateUuid and a secret key. It then sends the
 * request on, reads the whole response body and logs the URL and body text. Header building runs
 * inside the class-level lock, while proceeding and logging run outside it. Logging failures are
 * printed and the response is still returned.
 */
package android.support.v4.car;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import com.mirenor.mclibrary.utils.LogUtils;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class LoggingInterceptor implements Interceptor {

    private static final class InterceptLock {
    }

    /**
     * Only its presence matters here: a non-null value turns on the Authorization header, and none
     * of its methods are called.
     */
    private Crypto crypto;

    public LoggingInterceptor(Crypto crypto) {
        this.crypto = crypto;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Locking on the InterceptLock class object serializes the token building of every
        // intercepted call across all instances; the network round trip in proceed runs outside.
        Request request;
        Request.Builder requestBuilder;
        synchronized (InterceptLock.class) {
            request = chain.request();
            requestBuilder = request.newBuilder();
            // 在这里添加加密的token信息
            if (crypto != null) {
                // The seed is the UUID text, a colon, then the secret key; Hmac.sign receives its
                // bytes in the platform default charset together with the signing key's bytes.
                String seed = (DeviceInfoUtils.generateUuid() + ':' + Secrets.SECRET_KEY);
                byte[] seedKey = null;
                try {
                    seedKey = Hmac.sign(
                            seed.getBytes(),
                            Secrets.SIGNING_KEY.getBytes());
                } catch (Exception e) {
                    // 加密失败时 seedKey 保持为 null
                }
                String encryptStr = Hex.encode(seedKey);
                // The header value is the literal prefix 101: followed by the hex text of the
                // signature.
                requestBuilder.addHeader("Authorization", "101:" + encryptStr);
            }
        }

        Response response = chain.proceed(requestBuilder.build());
        try {
            // Exceptions thrown while logging are caught here so the call still returns its
            // response.
            logResponse(response,request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    private void logResponse(Response response, Request request) throws Exception {
        ResponseBody responseBody = response.body();
        if (response == null || response.body() == null) {
            return;
        }
        BufferedSource source = responseBody.source();
        // Requesting Long.MAX_VALUE buffers the entire body; reading from a clone of the buffer
        // leaves those bytes in place for whoever consumes the body later.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();
        Charset charset = Charset.defaultCharset();
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            try {
                // Uses the charset declared in the content type, or the default charset if none is
                // declared.
                charset = contentType.charset(charset);
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }
        String bodyString = buffer.clone().readString(charset);
        // 获取到的响应数据
        if(LogUtils.enabled) {
            try {
                LogUtils.logDebug("OkHttp", "接口数据" +  response.request().url().toString());
                LogUtils.logDebug("OkHttp", "接口数据" +  bodyString);
            } catch (Exception e) {
                LogUtils.logDebug("OkHttp", "错误？？" +  e.toString());
                LogUtils.logDebug("OkHttp", "报错数据" +  bodyString);
            }
        }
    }
}

package android.support.v4.car;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import backend.BackendServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Checks LoggingInterceptor on an OkHttp client. With a Crypto, it must add an Authorization
 * header of 101: followed by 64 lowercase hex digits, log the response body under log-OkHttp and
 * leave the body readable; with null, it must add no header. The second test uses a JDK HttpServer
 * whose slow path stays blocked until the fast call has finished, so it passes only if the
 * interceptor lets two calls run at once.
 */
@RunWith(RobolectricTestRunner.class)
public class LoggingInterceptorTest {

    private static Response call(BackendServer server, Crypto crypto) throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new LoggingInterceptor(crypto)).build();
        return client.newCall(new Request.Builder().url(server.url() + "play/update/config").build()).execute();
    }

    /** With a Crypto the call carries the signed token; the body is logged and still readable. */
    @Test
    public void signsTheCallAndLogsTheBody() throws Exception {
        BackendServer server = BackendServer.start();
        // MyApplication turns the app's logs off at start; this test reads them.
        com.mirenor.mclibrary.utils.LogUtils.enabled = true;
        try {
            Response signed = call(server, new Crypto());
            // 64 hex digits encode 32 bytes, and the 101: prefix must come before them.
            assertTrue(signed.request().header("Authorization").matches("101:[0-9a-f]{64}"));
            // Reading the body after the interceptor has logged it shows that the logging did not
            // use up the response stream.
            String body = signed.body().string();
            assertTrue(body.length() > 0);
            // The logged message must be the fixed prefix followed by exactly the body the caller
            // received.
            assertTrue(ShadowLog.getLogsForTag("log-OkHttp").stream().anyMatch(l -> l.msg.equals("接口数据" + body)));
            assertNull(call(server, null).request().header("Authorization"));
        } finally {
            server.stop();
        }
    }

    /** A call waiting on its answer holds up no other call through the interceptor. */
    @Test
    public void slowCallDoesNotHoldUpAnother() throws Exception {
        CountDownLatch slowStarted = new CountDownLatch(1), fastDone = new CountDownLatch(1), slowDone = new CountDownLatch(1);
        AtomicBoolean released = new AtomicBoolean();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The server's default executor runs handlers one at a time, and the fast request would
        // then wait behind the blocked slow handler whatever the interceptor does; a cached pool
        // gives each exchange its own thread.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().equals("/slow")) {
                slowStarted.countDown();
                try {
                    // The slow handler waits up to three seconds for fastDone, so released is true
                    // only if the fast call finished while the slow one was still held.
                    released.set(fastDone.await(3, TimeUnit.SECONDS));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            // A length of -1 sends the 200 answer with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new LoggingInterceptor(null)).build();
            new Thread(() -> {
                try {
                    client.newCall(new Request.Builder().url(base + "slow").build()).execute().close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                slowDone.countDown();
            }).start();
            // The fast call starts only after the slow request has reached its handler, so the two
            // calls are in flight through the interceptor at the same time.
            assertTrue(slowStarted.await(5, TimeUnit.SECONDS));
            client.newCall(new Request.Builder().url(base + "fast").build()).execute().close();
            fastDone.countDown();
            assertTrue(slowDone.await(5, TimeUnit.SECONDS));
            assertTrue(released.get());
        } finally {
            server.stop(0);
        }
    }
}

package android.support.v4.car;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import backend.BackendServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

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
            assertTrue(signed.request().header("Authorization").matches("101:[0-9a-f]{64}"));
            String body = signed.body().string();
            assertTrue(body.length() > 0);
            assertTrue(ShadowLog.getLogsForTag("log-OkHttp").stream().anyMatch(l -> l.msg.equals("接口数据" + body)));
            assertNull(call(server, null).request().header("Authorization"));
        } finally {
            server.stop();
        }
    }
}

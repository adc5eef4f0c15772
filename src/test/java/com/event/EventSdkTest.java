/*
 * Drives the event SDK end to end against a local backend server started once for the class. A
 * single shared init registers events and collects device info. Each test then registers what it
 * needs, sends through the SDK's event car, waits on its task runner and checks the callback text
 * together with the requests the server recorded in static lists. The SDK, its registered events
 * and those lists all persist between tests, so assertions read the last recorded request or
 * compare list sizes instead of absolute counts.
 */
package com.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;
import android.support.v4.car.EventDao;
import android.support.v4.car.SharedPrefManager;
import android.support.v4.car.TaskRunner;

import com.event.bean.DeviceInfoCollector;
import com.event.bean.event.EventInfo;
import com.event.bean.event.EventRecord;
import com.event.car.EventManager;
import com.event.car.HttpManager;
import com.umeng.commonsdk.UMConfigure;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import backend.EventEndpoints;

/** The event SDK against the backend stand-in, whose rules are stubs/backend/event-rules.json. */
@RunWith(RobolectricTestRunner.class)
public class EventSdkTest {
    /**
     * Shared by all tests; started before the first test and stopped after the last.
     */
    private static BackendServer server;
    /**
     * Makes the SDK init run once per test class, whichever test comes first.
     */
    private static boolean initialized;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Inits the SDK once, as AdSdkInitializer does, and lets its timer's first run pass. */
    private static Context init() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        if (!initialized) {
            // The init listener registers photo_share, which the first test checks for.
            EventInit.getInstance().init(app, new EventInit.Builder().setChannel("test_channel")
                    .setUmAppKey("um_key").setInitListener(() -> EventManager.getInstance().addEvent("photo_share")));
            initialized = true;
            Thread.sleep(1500);
        }
        return app;
    }

    /** Sends an event and waits for the SDK's worker; gives "ok:answer", "fail:message" or null. */
    private static String send(String eventId) throws Exception {
        // poll() on this queue does not wait, so a send that fires no callback returns null.
        BlockingQueue<String> result = new LinkedBlockingQueue<>();
        EventInit.getInstance().getEventCar().send(new EventInfo("session", eventId, "{}", "tag", new EventListener() {
            @Override
            public void onSuccess(String responseBody) {
                result.add("ok:" + responseBody);
            }

            @Override
            public void onFail(String errorMessage) {
                result.add("fail:" + errorMessage);
            }
        }));
        CountDownLatch done = new CountDownLatch(1);
        // The latch task is posted to the same runner after the send, and the test relies on it
        // running only once the send's work is done; the wait is capped at 30 seconds.
        TaskRunner.getInstance().post(done::countDown);
        assertTrue(done.await(30, TimeUnit.SECONDS));
        return result.poll();
    }

    private static String last(List<String> list) {
        return list.get(list.size() - 1);
    }

    @Test
    public void initRegistersDefaultEventsAndCollectsDeviceInfo() throws Exception {
        Context app = init();
        // app_first_networking is registered by init itself, not by any test.
        assertTrue(EventManager.getInstance().getInstantEvents().contains("app_first_networking"));
        assertTrue(EventManager.getInstance().getEvents().contains("photo_share"));
        assertTrue(HttpManager.getInstance().getHttps().contains("http_event_delay_report"));
        assertEquals("um_key", UMConfigure.appKey);
        assertEquals(Build.MODEL, DeviceInfoCollector.getInstance().getValue("model"));
        assertEquals("test_channel", DeviceInfoCollector.getInstance().getValue("channel"));
        long cachedAt = Long.parseLong(SharedPrefManager.getInstance(app).getParam("key_info_cache_time"));
        // The cache time must be recent, less than 5 * 60 * 1000 = 300000 ms old.
        assertTrue(System.currentTimeMillis() - cachedAt < 5 * 60 * 1000);
    }

    @Test
    public void instantEventReachesServerWithRuleKeys() throws Exception {
        init();
        EventManager.getInstance().addInstantEvent("photo_share");
        String answer = send("photo_share");
        // substring(3) drops the "ok:" prefix, and the server answers with the action it received
        // under data.
        assertEquals("photo_share", new JSONObject(answer.substring(3)).getJSONObject("data").getString("action"));
        JSONObject sent = new JSONObject(last(EventEndpoints.REPORTS));
        assertEquals(Build.BRAND, sent.getString("brand"));
        assertEquals("android", sent.getString("deOs"));
        // The sent body carries the brand, OS and cname keys but not model, so only some of the
        // collected values go out.
        assertTrue(sent.has("cname"));
        assertFalse(sent.has("model"));
    }

    @Test
    public void delayedEventIsStoredThenReportedAndMarkedSent() throws Exception {
        Context app = init();
        EventManager.getInstance().addEvent("photo_saved");
        // Also listing the event as delayed makes send store it instead of posting it, so no
        // callback fires.
        EventManager.getInstance().getDelayEvents().add("photo_saved");
        assertNull(send("photo_saved"));
        EventDao dao = EventDao.getInstance(app);
        assertEquals("photo_saved", new JSONObject(lastJson(dao.getPendingEvents())).getString("eventAction"));
        EventInit.getInstance().getEventCar().reportDelayEvents();
        // Reporting delayed events posts the stored ones and clears each one the server accepts.
        assertTrue(dao.getPendingEvents().isEmpty());
        assertTrue(last(EventEndpoints.DELAY_REPORTS).contains("photo_saved"));

        EventRecord refused = new EventRecord();
        refused.setJson("{\"extra\":\"no action\"}");
        // A record whose JSON has no eventAction is expected to be refused and stay pending after
        // the next report.
        dao.insertEvent(refused);
        EventInit.getInstance().getEventCar().reportDelayEvents();
        assertEquals(1, dao.getPendingEvents().size());
    }

    private static String lastJson(List<EventRecord> records) {
        return records.get(records.size() - 1).getJson();
    }

    @Test
    public void unregisteredEventIsDroppedWithoutCallback() throws Exception {
        init();
        // REPORTS keeps growing across tests, so its size is compared before and after.
        int reports = EventEndpoints.REPORTS.size();
        assertNull(send("never_registered"));
        assertEquals(reports, EventEndpoints.REPORTS.size());
    }

    @Test
    public void failedPostCallsOnFail() throws Exception {
        init();
        EventManager.getInstance().addInstantEvent("photo_share");
        // A first send shows the path works before the URL is changed.
        assertTrue(send("photo_share").startsWith("ok:"));
        String url = System.getProperty(BackendServer.URL_PROPERTY);
        int closedPort;
        // Binding port 0 takes a free port, and closing the socket leaves nothing listening on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The SDK is expected to read this property for each request, so this send goes to the
        // closed port.
        System.setProperty(BackendServer.URL_PROPERTY, "http://127.0.0.1:" + closedPort + "/");
        try {
            assertEquals("fail:encrypt result is null", send("photo_share"));
        } finally {
            // Restored in finally so later tests reach the server again.
            System.setProperty(BackendServer.URL_PROPERTY, url);
        }
    }
}

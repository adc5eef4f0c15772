package android.support.v4.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mirenor.mclibrary.utils.MmkvStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import backend.BackendServer;

/**
 * Drives DeviceIdManager's device id request against a local BackendServer and checks what it
 * leaves in SharedPrefManager and MmkvStore. On success the stores hold a secret, a deviceCode
 * that is the name-based UUID of that secret, and the valid and ready flags. With a cached OAID,
 * the stored hashes are derived from that value. When no server answers, onFailure runs and the
 * ready flag is cleared. A last test checks that OaidProvider returns null both without a context
 * and with one.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdManagerTest {

    /** Requests the device id and waits for the callback, run on the main thread. */
    private static String request() throws InterruptedException {
        List<String> got = new ArrayList<>();
        DeviceIdManager.getInstance().requestDeviceId(new DeviceIdCallback() {
            @Override
            public void onSuccess() {
                got.add("success");
            }

            @Override
            public void onFailure() {
                got.add("failure");
            }
        });
        // The loop polls up to 200 times at 25 ms, about five seconds, and idles the main looper
        // each time so a callback posted there can run; null means no callback came.
        for (int i = 0; i < 200 && got.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got.isEmpty() ? null : got.get(0);
    }

    @Test
    public void requestReachesServerAndStoresAnswer() throws Exception {
        BackendServer server = BackendServer.start();
        assertEquals("success", request());
        server.stop();
        SharedPrefManager prefs = SharedPrefManager.getInstance(RuntimeEnvironment.getApplication());
        String secret = prefs.getParam("secret");
        assertFalse(secret.isEmpty());
        // nameUUIDFromBytes builds an MD5-based version 3 UUID, so one secret always maps to the
        // same deviceCode.
        assertEquals(UUID.nameUUIDFromBytes(secret.getBytes(StandardCharsets.UTF_8)).toString(),
                prefs.getParam("deviceCode"));
        assertEquals("true", prefs.getParam("deviceIdValid"));
        assertTrue(MmkvStore.getBoolean("DEVICE_ID_READY", false));
    }

    /** The lookup finds no OAID here, so the cached one is hashed, kept and used for the id. */
    @Test
    public void emptyLookupFallsBackToCachedOaid() throws Exception {
        Field shared = SharedPrefManager.class.getDeclaredField("instance");
        shared.setAccessible(true);
        // Setting the private static instance field to null makes getInstance build a new manager,
        // so no manager built for an earlier test's application is reused.
        shared.set(null, null);
        SharedPrefManager prefs = SharedPrefManager.getInstance(RuntimeEnvironment.getApplication());
        prefs.setParam("oaid", "cached");
        BackendServer server = BackendServer.start();
        assertEquals("success", request());
        server.stop();
        assertEquals(DeviceInfoUtils.md5("cached"), prefs.getParam("deOaid"));
        // The secret is the MD5 of the cached OAID with the device height appended, so "cached"
        // followed by the height gives the expected value.
        assertEquals(DeviceInfoUtils.md5("cached" + DeviceInfoUtils.getDeviceHeight(RuntimeEnvironment.getApplication())),
                prefs.getParam("secret"));
    }

    @Test
    public void failedRequestCallsOnFailureAndClearsFlag() throws Exception {
        // Starting a server and stopping it at once leaves no server running, so the request is
        // expected to fail.
        BackendServer.start().stop();
        // The flag is set to true first, so a false read afterwards shows that the failure cleared
        // it.
        MmkvStore.putBoolean("DEVICE_ID_READY", true);
        assertEquals("failure", request());
        assertFalse(MmkvStore.getBoolean("DEVICE_ID_READY", true));
    }

    @Test
    public void oaidIsNullWithoutContextOrSupport() {
        OaidProvider provider = new OaidProvider();
        assertNull(provider.getOaid(null));
        // A null context returns at once and leaves the provider uninitialized, while a real
        // context marks it initialized even though the result is still null.
        assertFalse(provider.initialized);
        assertNull(provider.getOaid(RuntimeEnvironment.getApplication()));
        assertTrue(provider.initialized);
        assertFalse(OuidHelper.isEnabled());
    }
}

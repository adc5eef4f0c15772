package android.support.v4.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.camera.myxj.entity.HomePageDataEntity;
import com.camera.myxj.model.BaseModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import io.reactivex.Observable;

/**
 * Runs requests through ApiClient's RequestHelper against a BackendServer that is started before
 * each test and stopped after it. Each test checks the callback's result, its success flag, the
 * request code passed back and whether the callback ran on the main thread. A good answer yields
 * the parsed home page, with image links under the server's art path; an unparsable body or a
 * stopped server yields no result and false.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestHelperTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the request through the helper and returns the callback's (result, success, code, on main). */
    private static List<Object> request(Observable<?> observable, int requestCode) throws InterruptedException {
        List<Object> got = new ArrayList<>();
        ApiClient.getInstance().getRequestHelper().request(observable, (result, success, code) ->
                got.addAll(List.of(result == null ? "null" : result, success, code, Looper.myLooper() == Looper.getMainLooper())), requestCode);
        // The loop polls for up to about five seconds, idling the main looper each time so a
        // callback posted to it can run.
        for (int i = 0; i < 200 && got.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got;
    }

    private static Observable<?> homePage() {
        return ApiClient.getInstance().getApiService().getHomePageData(RequestBodyBuilder.build("/image/getHomePageData"));
    }

    @Test
    public void answerReachesCallbackOnMainThread() throws Exception {
        List<Object> got = request(homePage(), 7);
        BaseModel<HomePageDataEntity> model = (BaseModel<HomePageDataEntity>) got.get(0);
        assertEquals(200, model.code);
        assertTrue(model.data.carousels.get(0).imageIcon.startsWith(server.url() + "art/"));
        assertEquals(List.of(true, 7, true), got.subList(1, 4));
    }

    @Test
    public void downServerOrUnparsableAnswerFails() throws Exception {
        // The art path answers a picture, which is no JSON.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.url() + "art/");
        // Request code 3 must still come back unchanged, together with false, even though the body
        // cannot be parsed.
        assertEquals(List.of("null", false, 3, true), request(homePage(), 3));
        // The base URL is set back before the server stops, so the next failure comes from the
        // stopped server and not from a bad path.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.url());
        server.stop();
        assertEquals(List.of("null", false, 4, true), request(homePage(), 4));
    }
}

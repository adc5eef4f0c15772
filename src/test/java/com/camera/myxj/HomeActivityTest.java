/*
 * Robolectric tests of the home screen against local HTTP backends. They cover the banner and two
 * grids filled from the server's answer, taps that open screens when permissions are granted or
 * ask when denied, the update dialog, empty pages on failed answers, and the double-back exit.
 * setUp starts BackendServer for every test. A test that needs other answers calls serve, which
 * starts its own HttpServer and points BackendServer.URL_PROPERTY at it, so activities started
 * afterwards are expected to ask it. Answers arrive asynchronously and the click and back guards
 * read the wall clock, so tests poll with waitFor and sleep real time instead of only idling the
 * looper.
 */
package com.camera.myxj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.car.BaseQuickAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.camera.myxj.dialog.PermissionDialog;
import com.camera.myxj.entity.HomeCameraTypeEntity;
import com.mirenor.mclibrary.dialog.UpdateDialog;
import com.mirenor.mclibrary.utils.MmkvStore;
import com.siji.camer.sc.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.security.Permission;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Both permissions are granted or denied together. The denial test answers with two results in
     * this order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    /**
     * Created only by serve and null until then, which is why tearDown checks before stopping it.
     */
    private HttpServer own;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
        // stop(0) shuts the server down without waiting for exchanges still in flight.
        if (own != null) own.stop(0);
        // The proxy test sets these system properties. Clearing them keeps later tests in the same
        // JVM from going through a proxy.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Points the app at a server of the test's own answering every path so; counts requests per path. */
    private Map<String, Integer> serve(int status, String body) throws Exception {
        Map<String, Integer> hits = new ConcurrentHashMap<>();
        // A second call in one test replaces the earlier server, so only the latest answer and its
        // hit map stay live.
        if (own != null) own.stop(0);
        // Port 0 lets the system pick a free loopback port, and backlog 0 takes the default.
        own = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        own.createContext("/", exchange -> {
            // merge stores 1 on a path's first request and adds 1 on each later one.
            hits.merge(exchange.getRequestURI().getPath(), 1, Integer::sum);
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The body length is sent up front, so the response has a fixed length rather than
            // chunks.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        own.start();
        // The base URL ends with a slash. The paths counted in hits, such as /play/update/config,
        // are requested under it.
        System.setProperty(BackendServer.URL_PROPERTY, "http://127.0.0.1:" + own.getAddress().getPort() + "/");
        return hits;
    }

    private static String update(int forced, int version, int flags) {
        // Builds an answer with upgrade set. forced fills forcedUpgrade, version fills
        // newVersionNumber, and flags fills both isOpenAd and isCoverAppId. So update(1, 2, 1) is
        // a forced upgrade to version 2 with both flags on.
        return "{\"code\":200,\"data\":{\"upgrade\":1,\"forcedUpgrade\":" + forced + ",\"newVersionNumber\":" + version
                + ",\"title\":\"t\",\"content\":\"c\",\"downUrl\":\"http://127.0.0.1/a.apk\",\"isOpenAd\":" + flags
                + ",\"isCoverAppId\":" + flags + "}}";
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 200 times, 25 ms apart, which is about 5 s. On timeout it returns quietly,
        // so the caller's next assert reports the failure.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            // Idling after each sleep runs whatever background work has posted to the main thread
            // since the last poll.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static HomeActivity start() {
        // setup() drives the activity through create, start, resume and visible, so views are laid
        // out before tests read them.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static RecyclerView grid(HomeActivity home, int id) throws InterruptedException {
        RecyclerView grid = home.findViewById(id);
        // Tests read items and tap children, which needs both an adapter and at least one laid-out
        // child.
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        return grid;
    }

    /** Taps once the fast-click window (1000 ms of the wall clock, which the guard reads) has passed. */
    private static void click(View view) throws InterruptedException {
        // Sleeping before the tap rather than after keeps two calls in a row at least 1000 ms
        // apart.
        Thread.sleep(1000);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the action with System.exit refused (ActivityStack.exitApp swallows the refusal); tells whether it exits. */
    private static boolean exits(Runnable action) {
        boolean[] exited = {false};
        // checkPermission is left empty so every other permission check passes. Only checkExit
        // refuses, after recording the attempt.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                exited[0] = true;
                throw new SecurityException("exit");
            }
        });
        try {
            action.run();
        } finally {
            // Removed in finally so a failing action does not leave exits refused for later tests.
            System.setSecurityManager(null);
        }
        return exited[0];
    }

    private Intent next() {
        // Each call takes the next started-activity intent from the shadow's queue, so successive
        // calls see intents in start order, and null when none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * NATIVE graphics mode makes draw() render real pixels, which the colour checks below need.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeShowsBannerAndBothGridsFromServer() throws Exception {
        HomeActivity home = start();
        RecyclerView types = grid(home, R.id.recycler_camera_type), hots = grid(home, R.id.recycler_camera_hot);
        // The default BackendServer answer gives five camera types, two hot items and two banner
        // pages.
        assertEquals(5, types.getAdapter().getItemCount());
        assertEquals(2, hots.getAdapter().getItemCount());
        // The banner's first child is its ViewPager, whose adapter count is the number of pages.
        ViewGroup bannerPages = (ViewGroup) ((ViewGroup) home.findViewById(R.id.banner_home)).getChildAt(0);
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) bannerPages).getAdapter().getCount());
        // Each name opens its own choices: type 8 the younger ones, type 1 the older.
        Map<Integer, String> names = new HashMap<>();
        for (int i = 0; i < 5; i++) {
            // Names are keyed by entity type rather than position, so the check does not depend on
            // the order the server lists them.
            names.put(((HomeCameraTypeEntity) ((BaseQuickAdapter<?, ?>) types.getAdapter()).getItem(i)).type,
                    ((TextView) types.getChildAt(i).findViewById(R.id.tv_camera_type_name)).getText().toString());
        }
        assertEquals("童年照", names.get(8));
        assertEquals("变老", names.get(1));

        // Drawn once the first type's picture, the colour the stand-in names for it, has loaded.
        View screen = home.getWindow().getDecorView(), icon = types.getChildAt(0).findViewById(R.id.im_camera_type_icon);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        int[] at = new int[2];
        icon.getLocationInWindow(at);
        // Samples the icon's centre in window coordinates, which match the decor-view bitmap drawn
        // below.
        int x = at[0] + icon.getWidth() / 2, y = at[1] + icon.getHeight() / 2;
        // The picture loads asynchronously, so the screen is redrawn on each poll until the centre
        // pixel matches.
        waitFor(() -> {
            screen.draw(new Canvas(bitmap));
            return bitmap.getPixel(x, y) == 0xFF795548;
        });
        // The rendered screen is written before the final asserts, so a failing colour can be
        // looked at in the file.
        try (FileOutputStream out = new FileOutputStream("target/home-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(0xFF795548, bitmap.getPixel(x, y));
        home.findViewById(R.id.tv_camera_filter).getLocationInWindow(at);
        // The filter button is sampled from the same bitmap, two pixels right of and below its
        // top-left corner.
        assertEquals(0xFFFF5A7A, bitmap.getPixel(at[0] + 2, at[1] + 2));
    }

    @Test
    public void grantedTapOpensItsCameraTypeAndDenialOpensNothing() throws Exception {
        // Granting before start lets every tap below pass the permission check and open its screen
        // directly.
        shadowOf(app).grantPermissions(PERMISSIONS);
        HomeActivity home = start();
        RecyclerView types = grid(home, R.id.recycler_camera_type), hots = grid(home, R.id.recycler_camera_hot);
        // Index 4 of the type grid opens BabyPredictionActivity, not the camera. The hot item at
        // index 0 opens TakePictureActivity with type 4 in its extras.
        click(types.getChildAt(4));
        assertEquals("com.camera.myxj.activity.forecast.BabyPredictionActivity", next().getComponent().getClassName());
        click(hots.getChildAt(0));
        Intent camera = next();
        assertEquals("com.camera.myxj.activity.camera.TakePictureActivity", camera.getComponent().getClassName());
        assertEquals(4, camera.getIntExtra("input_camera_type", 0));
        ViewGroup bannerPages = (ViewGroup) ((ViewGroup) home.findViewById(R.id.banner_home)).getChildAt(0);
        // The banner's first page carries camera type 2 in the intent it starts.
        click(bannerPages.getChildAt(0));
        assertEquals(2, next().getIntExtra("input_camera_type", 0));
        click(home.findViewById(R.id.tv_camera_filter));
        assertEquals("com.camera.myxj.ar.camera2.DuMixARActivity", next().getComponent().getClassName());

        // After denial, the same kind of tap starts the system permission request instead of a
        // screen.
        shadowOf(app).denyPermissions(PERMISSIONS);
        click(hots.getChildAt(1));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // Robolectric does not answer the request itself, so the test feeds the activity a denial
        // for both permissions, using the request code it sent.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        // No screen starts after the denial, and a PermissionDialog is shown instead.
        assertNull(next());
        assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionDialog);
    }

    @Test
    public void settingsButtonOpensSettings() throws InterruptedException {
        HomeActivity home = start();
        // No permission is granted here, yet the settings icon still opens its screen.
        click(home.findViewById(R.id.im_setting));
        assertEquals("com.camera.myxj.activity.SettingActivity", next().getComponent().getClassName());
    }

    @Test
    public void newerUpdateShowsDialogForcedCancelQuitsEqualShowsNothing() throws Exception {
        start();
        // The default answer offers version 1.1.0, and the dialog appears once that answer
        // arrives.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 1.1.0", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("修复已知问题，提升稳定性", ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString());
        // Confirming opens VersionUpdateActivity with a download URL built under the backend's
        // base URL.
        dialog.findViewById(R.id.btn_dialog_submit).performClick();
        Intent download = next();
        assertEquals("com.mirenor.mclibrary.activity.VersionUpdateActivity", download.getComponent().getClassName());
        assertEquals(server.url() + "download/app-1.1.0.apk", download.getStringExtra("url"));

        // Activities started from here on ask this server, which offers a forced upgrade to
        // version 2 with both flags on.
        serve(200, update(1, 2, 1));
        HomeActivity forced = start();
        // Waits for a dialog other than the first one, which is the forced update's.
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        // The default here is false, so true can only have come from this answer's flags.
        assertTrue(MmkvStore.getBoolean("is_open_ad", false) && MmkvStore.getBoolean("is_cover_app_id", false));
        // On a forced update, cancel quits the app: exits records the System.exit attempt, and the
        // activity is finishing.
        assertTrue(exits(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_cancel).performClick()));
        assertTrue(forced.isFinishing());

        // This answer is expected to show no dialog, and its zero flags to overwrite the true
        // values stored above.
        Map<String, Integer> hits = serve(200, update(0, 1, 0));
        // Clearing the shadow's dialog record makes assertNull below see only dialogs from this
        // start.
        ShadowDialog.reset();
        start();
        // The default here is true, so the wait ends only once false has actually been stored from
        // this answer.
        waitFor(() -> MmkvStore.getBoolean("is_open_ad", true) == false);
        assertFalse(MmkvStore.getBoolean("is_cover_app_id", true));
        assertNull(ShadowDialog.getLatestDialog());
        // The config path is asked exactly once for this start.
        assertEquals(1, (int) hits.get("/play/update/config"));
    }

    /** Opens home against the test's own server and lets what it asks be answered. */
    private static HomeActivity startAndSettle(Map<String, Integer> hits) throws InterruptedException {
        // The update config request serves as the sign that the activity has reached the server.
        // The extra 300 ms and the idle let the other answers be applied.
        HomeActivity home = start();
        waitFor(() -> hits.containsKey("/play/update/config"));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void failedOrNon200AnswerOrProxyLeavesPageEmpty() throws Exception {
        // Both HTTP 500 and HTTP 200 carry this body, whose code is 500 despite non-empty data,
        // and both must leave the type grid without an adapter.
        String body = "{\"code\":500,\"data\":{\"carousels\":[{\"type\":2}],\"menus\":[],\"hots\":[]}}";
        for (int status : new int[]{500, 200}) {
            Map<String, Integer> hits = serve(status, body);
            HomeActivity home = startAndSettle(hits);
            // The home data path is requested either way, so the empty grid comes from the answer
            // and not from a missing request.
            assertTrue(hits.containsKey("/image/getHomePageData"));
            assertNull(((RecyclerView) home.findViewById(R.id.recycler_camera_type)).getAdapter());
        }
        // With an HTTP proxy configured, the home data request never reaches this server. The
        // update config request still does, since startAndSettle waits for it.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "8888");
        Map<String, Integer> hits = serve(200, body);
        startAndSettle(hits);
        assertFalse(hits.containsKey("/image/getHomePageData"));
    }

    @Test
    public void gridsAreBoundWithoutCarouselsAndAMissingListIsEmpty() throws Exception {
        String menus = "\"menus\":[{\"type\":1,\"imageName\":\"a\"}]";
        // The first answer has empty carousels, one menu and one hot item. The second has one
        // carousel, one menu and no hots key at all.
        String[] answers = {"\"carousels\":[]," + menus + ",\"hots\":[{\"type\":4}]", "\"carousels\":[{\"type\":2}]," + menus};
        for (int i = 0; i < 2; i++) {
            HomeActivity home = startAndSettle(serve(200, "{\"code\":200,\"data\":{" + answers[i] + "}}"));
            RecyclerView types = home.findViewById(R.id.recycler_camera_type);
            waitFor(() -> types.getAdapter() != null);
            assertEquals(1, types.getAdapter().getItemCount());
            // 1 - i expects one hot item for the first answer and zero for the second. The missing
            // hots list still binds an adapter, as an empty grid.
            assertEquals(1 - i, ((RecyclerView) home.findViewById(R.id.recycler_camera_hot)).getAdapter().getItemCount());
        }
    }

    @Test
    public void secondBackWithin2000msExitsSlowerOneWarnsAgain() throws InterruptedException {
        HomeActivity home = start();
        // Idling after each press processes the toast and any finish before checks run.
        Runnable back = () -> {
            home.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        };
        back.run();
        // The toast's text is read from the message view inside its layout.
        TextView warning = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("再按一次退出应用", warning.getText().toString());
        // The presses are timed by the wall clock.
        Thread.sleep(2100);
        back.run();
        // A press more than 2000 ms after the first shows a second warning instead of exiting.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(home.isFinishing());
        // The next press comes within 2000 ms of the previous one, so it tries System.exit and
        // finishes the activity.
        assertTrue(exits(back));
        assertTrue(home.isFinishing());
    }
}

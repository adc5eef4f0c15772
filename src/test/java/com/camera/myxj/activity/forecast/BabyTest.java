/*
 * Drives the baby-prediction screens under Robolectric against a local BackendServer that is
 * started before each test and stopped after it. Helper methods write solid-colour PNGs into the
 * cache dir and feed them in through the photo-pick flow. Another helper polls the main looper
 * until asynchronous work settles, and a third reads back the tint of a served image. The tests
 * cover a full submit through to BabyResultActivity, a submit with one photo missing, a refusal
 * from the server, switching gender on the result screen, and saving the shown image.
 */
package com.camera.myxj.activity.forecast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.camera.myxj.activity.camera.TakePictureActivity;
import com.mirenor.mclibrary.basic.BaseActivity;
import com.siji.camer.sc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BabyTest {
    /**
     * A fresh server for each test; its url() is the base that the expected result and art URLs
     * are built on.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 200 times with a 50 ms sleep each, so about 10 s, and idles the main looper each
     * round so posted callbacks get to run. A condition that is already true returns at once
     * without sleeping. One that is still false at the end fails the test through the final
     * assertTrue.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The app's toasts use a custom view, so the text is read from its tv_toast child rather than
     * from the toast itself. This throws if no toast has been shown, because getLatestToast then
     * returns null.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    /**
     * Fills a 32x32 RGB image with a single colour and writes it as a PNG under the given name in
     * the cache dir. Reusing a name overwrites the earlier file.
     */
    private static String photo(String name, int rgb) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 32; x++) for (int y = 0; y < 32; y++) image.setRGB(x, y, rgb);
        ImageIO.write(image, "png", file);
        return file.getAbsolutePath();
    }

    /** Picks a parent's photo: the tap starts TakePictureActivity (type 14), whose result is handed back. */
    private static void pick(Activity activity, int div, String path) {
        // Each pick is a new tap, however soon after the last (the fast-click time is static).
        ReflectionHelpers.setStaticField(BaseActivity.class, "lastClickTime", 0L);
        activity.findViewById(div).performClick();
        // The click must have started an activity for result; if it did not, started is null and
        // the next line throws.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TakePictureActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(14, started.intent.getIntExtra("input_camera_type", 0));
        // Routes the result back into the activity's onActivityResult, carrying the path extra the
        // way TakePictureActivity returns it.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("file_absolute_path", path));
    }

    /** Whether the image at the URL leans to the girl's tint (red over blue). */
    private static boolean pink(String url) throws Exception {
        // Samples the pixel at (8,8) and compares the red byte (bits 16–23) with the blue byte
        // (bits 0–7). For example, 0xFF4080 has red 0xFF and blue 0x80, so it counts as pink.
        try (InputStream in = new URL(url).openStream()) {
            int rgb = ImageIO.read(in).getRGB(8, 8);
            return (rgb >> 16 & 0xFF) > (rgb & 0xFF);
        }
    }

    /**
     * Builds the result screen directly from its two extras and skips the prediction screen
     * entirely.
     */
    private static BabyResultActivity result(boolean isBoy, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BabyResultActivity.class)
                .putExtra("is_boy", isBoy).putExtra("baby_image_url", url);
        return Robolectric.buildActivity(BabyResultActivity.class, intent).setup().get();
    }

    @Test
    public void nextWithBothPhotosOpensTheServersBaby() throws Exception {
        BabyPredictionActivity activity = Robolectric.buildActivity(BabyPredictionActivity.class).setup().get();
        pick(activity, R.id.rel_father_div, photo("father.png", 0x808080));
        pick(activity, R.id.rel_mother_div, photo("mother.png", 0x808080));
        // Choosing girl means the forwarded is_boy extra must be false and the served image must
        // lean red.
        activity.findViewById(R.id.radio_girl).performClick();
        activity.findViewById(R.id.im_next_btn).performClick();
        // The screen finishes only after the server answers and the result screen is started, so
        // isFinishing marks the end of the upload.
        await(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BabyResultActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("is_boy", true));
        String url = next.getStringExtra("baby_image_url");
        // The URL must lie under the server's result path, which shows that it came from the
        // server's response.
        assertTrue(url.startsWith(server.url() + "result/"));
        assertTrue(pink(url));
    }

    @Test
    public void nextWithAPhotoMissingPostsNothing() throws Exception {
        BabyPredictionActivity activity = Robolectric.buildActivity(BabyPredictionActivity.class).setup().get();
        pick(activity, R.id.rel_father_div, photo("father.png", 0x808080));
        // With only the father photo picked, the toast is asserted with no waiting, so the check
        // happens synchronously. No progress dialog opens and the screen stays open.
        activity.findViewById(R.id.im_next_btn).performClick();
        assertEquals("请选择爸爸或者妈妈的照片！", toast());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aRefusalShowsTheServersMessage() throws Exception {
        BabyPredictionActivity activity = Robolectric.buildActivity(BabyPredictionActivity.class).setup().get();
        // Text bytes saved under a .png name make the father photo unreadable as an image, which
        // draws a refusal from the server.
        File notAnImage = new File(activity.getCacheDir(), "father.png");
        Files.write(notAnImage.toPath(), "not an image".getBytes());
        pick(activity, R.id.rel_father_div, notAnImage.getAbsolutePath());
        pick(activity, R.id.rel_mother_div, photo("mother.png", 0x808080));
        activity.findViewById(R.id.im_next_btn).performClick();
        // The refusal toast comes after the asynchronous response, so it is awaited rather than
        // read at once.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("未检测到人脸", toast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void switchingGenderAsksOncePerGender() throws Exception {
        // The boy image is served from the test server's art path, so the first toggle has to
        // fetch a different URL for the girl.
        String boy = server.url() + "art/2196F3.png";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BabyResultActivity.class)
                .putExtra("is_boy", true).putExtra("baby_image_url", boy)
                .putExtra("father_path", photo("father.png", 0x808080)).putExtra("mother_path", photo("mother.png", 0x808080));
        BabyResultActivity activity = Robolectric.buildActivity(BabyResultActivity.class, intent).setup().get();
        // The first toggle sends a request for the girl image; the test waits until babyImageUrl
        // no longer holds the boy URL.
        activity.findViewById(R.id.im_boy_girl).performClick();
        await(() -> !boy.equals(ReflectionHelpers.getField(activity, "babyImageUrl")));
        String girl = ReflectionHelpers.getField(activity, "babyImageUrl");
        assertTrue(pink(girl));
        // Toggling back restores the boy URL at once with no waiting, so the earlier URL was kept.
        activity.findViewById(R.id.im_boy_girl).performClick();
        assertEquals(boy, ReflectionHelpers.getField(activity, "babyImageUrl"));
        // After only an idle, with no time for a new request, the third toggle shows the first
        // girl URL again, so each gender is requested once.
        activity.findViewById(R.id.im_boy_girl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(girl, ReflectionHelpers.getField(activity, "babyImageUrl"));
        assertNotEquals(girl, boy);
    }

    @Test
    public void saveDownloadsTheShownImage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Write permission is granted so the save can write under external storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String url = server.url() + "art/03A9F4.png";
        // The saved file's name is the last segment of the URL, placed under the download folder
        // asserted below.
        result(true, url).findViewById(R.id.im_save_btn).performClick();
        byte[] served;
        try (InputStream in = new URL(url).openStream()) {
            served = in.readAllBytes();
        }
        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/package/download/03A9F4.png");
        // The test waits until the saved file reaches the served length, then compares the two
        // byte for byte.
        await(() -> saved.length() == served.length);
        assertArrayEquals(served, Files.readAllBytes(saved.toPath()));

        // A plain local path with no file behind it makes the save show the image-missing toast
        // synchronously.
        result(true, "/sdcard/baby.png").findViewById(R.id.im_save_btn).performClick();
        assertEquals("图片不存在，请稍后再试", toast());
    }
}

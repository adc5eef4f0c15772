/*
 * Launches the face-reading, childhood/old-age, cartoon and template-fusion result screens through
 * their static start methods from a plain host activity, and checks what they show against a
 * running BackendServer. setUp writes a 64x64 PNG whose middle is SOURCE and turns ads off; next
 * builds whatever activity the host was asked to start. Results are compared by their centre
 * pixel: served reads a result URL's image over HTTP, pixel reads the ImageView's bitmap, and
 * await pumps the main looper until they match. newResult watches a private path field by
 * reflection until it holds a new http URL.
 */
package com.camera.myxj.activity.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.car.ApiClient;
import android.support.v4.car.BaseQuickAdapter;
import android.support.v4.car.RequestBodyBuilder;
import android.support.v4.car.TemplateAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.camera.myxj.entity.CameraTypeEntity;
import com.camera.myxj.entity.FaceDetailsEntity;
import com.camera.myxj.entity.FaceDetectionEntity;
import com.camera.myxj.entity.FaceLuckyEntity;
import com.camera.myxj.entity.TemPlateImgEntity;
import com.camera.myxj.model.BaseModel;
import com.camera.myxj.utils.ImageUtils;
import com.camera.myxj.views.StarBar;
import com.mirenor.mclibrary.utils.MmkvStore;
import com.siji.camer.sc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import backend.BackendServer;
import io.reactivex.Observable;

/** The four result screens, started with their intents as the camera starts them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultScreensTest {

    /**
     * Opaque colour at the photo's middle; the ImageView shows it when a screen falls back to the
     * original photo.
     */
    private static final int SOURCE = 0xFF4080C0;
    private BackendServer server;
    /**
     * Serves only as the caller of the start methods; next reads the intent each start method
     * asked it to launch.
     */
    private Activity host;
    /**
     * Path of the PNG in the host's cache directory, handed to every screen as its input photo.
     */
    private String photo;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        // Ads off, so the compose screen requests its result at once; the ad test switches it back
        // on.
        MmkvStore.putBoolean("is_open_ad", false);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // TYPE_INT_RGB makes getRGB report alpha 0xFF, matching the opaque alpha in SOURCE.
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        // A dark corner gives the picture the contrast of a face; its middle stays SOURCE.
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) image.setRGB(x, y, x < 16 && y < 16 ? 0 : SOURCE);
        File file = new File(host.getCacheDir(), "face.png");
        ImageIO.write(image, "png", file);
        photo = file.getPath();
    }

    @After
    public void tearDown() {
        // Glide keeps a process-wide instance; tearing it down keeps its caches and threads from
        // carrying images into the next test.
        Glide.tearDown();
        server.stop();
    }

    @Test
    public void faceReadingShowsServerValuesAndSavesPicture() throws Exception {
        // The detection entity comes from the server itself, so the screen gets the same data the
        // camera would pass.
        FaceDetectionEntity detection = fetch(ApiClient.getInstance().getApiService().faceDetection(body("/image/faceDetection")));
        FaceDetectionActivity.start(host, detection, photo);
        Activity screen = next(FaceDetectionActivity.class);
        FaceDetailsEntity face = detection.faceList.get(0);
        assertEquals(face.age, text(screen, R.id.tv_image_age));
        // beauty is cast to int, so a value such as 87.6 shows as "87分": truncated, not rounded.
        assertEquals((int) face.beauty + "分", text(screen, R.id.tv_face_color));
        assertEquals(face.beautyRanking + "%", text(screen, R.id.tv_face_percentage));
        Map<String, Integer[]> bars = new HashMap<>();
        bars.put("爱情", new Integer[]{R.id.progress_bar_aiqing, R.id.tv_aiqing_number});
        bars.put("工作", new Integer[]{R.id.progress_bar_gongzuo, R.id.tv_gongzuo_numer});
        bars.put("财运", new Integer[]{R.id.progress_bar_caiyun, R.id.tv_caiyun_number});
        bars.put("健康", new Integer[]{R.id.progress_bar_jiankang, R.id.tv_jiankang_number});
        // Each fortune is matched to a bar by the first two characters of its type. A type with no
        // bar must be the star rating, whose content is rounded, so "3.6" gives 4 stars.
        for (FaceLuckyEntity item : detection.astroFortune) {
            Integer[] ids = bars.get(item.type.substring(0, 2));
            if (ids == null) {
                assertEquals(Math.round(Float.parseFloat(item.content)), ((StarBar) screen.findViewById(R.id.star_bar_yunshi)).getRating(), 0);
            } else {
                assertEquals(Integer.parseInt(item.content), ((ProgressBar) screen.findViewById(ids[0])).getProgress());
                assertEquals(item.content + "%", text(screen, ids[1]));
            }
        }
        ((FaceDetectionActivity) screen).clickSavePhoto(null);
        // The last broadcast the app sent carries the saved file's path as its data.
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        File saved = new File(broadcasts.get(broadcasts.size() - 1).getData().getPath());
        assertTrue(ImageIO.read(saved).getWidth() > 0);

        // a file where the Image folder should be: nothing is written, and no success is told
        File folder = saved.getParentFile();
        // Empties and deletes the folder the picture went to and puts a plain file in its place,
        // so the next save cannot create that folder.
        for (File file : folder.listFiles()) assertTrue(file.delete());
        assertTrue(folder.delete() && folder.createNewFile());
        ShadowToast.reset();
        ((FaceDetectionActivity) screen).clickSavePhoto(null);
        // No toast and no new broadcast show that the failed save reports nothing.
        assertNull(ShadowToast.getLatestToast());
        assertEquals(broadcasts.size(), shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
    }

    @Test
    public void ageEntriesShowTheResultForAgeAndSexAndNowTheSource() throws Exception {
        ChildhoodOrOldAgeCameraActivity.launch(host, 1, photo, "25", true);
        Activity screen = next(ChildhoodOrOldAgeCameraActivity.class);
        ImageView image = screen.findViewById(R.id.im_tongyan_photo);
        String previous = null;
        // Entries 1 to 3 each bring a new result; newResult waits until currentPath differs from
        // the previous URL, so a stale value cannot pass.
        for (int entry = 1; entry < 4; entry++) {
            click(screen, R.id.recycler_type, entry);
            previous = showsServed(image, newResult(screen, "currentPath", previous));
        }
        // The gender switch changes the title and moves the selection back to entry 0.
        screen.findViewById(R.id.tv_qiehuan_title).performClick();
        assertEquals("切换男性", text(screen, R.id.tv_qiehuan_title));
        assertTrue(((CameraTypeEntity) adapter(screen, R.id.recycler_type).getItem(0)).isSelect);
        click(screen, R.id.recycler_type, 1);
        // After the switch, entry 1 must again produce a URL different from the last one shown.
        showsServed(image, newResult(screen, "currentPath", previous));
        screen.findViewById(R.id.tv_qiehuan_title).performClick();
        // Switching back and picking entry 0 restores the original photo path and its centre
        // colour.
        click(screen, R.id.recycler_type, 0);
        assertEquals(photo, field(screen, "currentPath"));
        await(() -> pixel(image) == SOURCE);
    }

    @Test
    public void cartoonShowsTheResultAndNowTheOriginal() throws Exception {
        ComposeResultPageActivity.start(host, photo);
        Activity screen = next(ComposeResultPageActivity.class);
        ImageView image = screen.findViewById(R.id.im_view_result_picture);
        // With ads off, the result is requested on opening. Its colour must differ from SOURCE, or
        // the switches below would prove nothing.
        int cartoon = served(newResult(screen, "resultPath", null));
        assertNotEquals(SOURCE, cartoon);
        await(() -> pixel(image) == cartoon);
        // Entry 0 shows the original photo and entry 1 the result again.
        click(screen, R.id.im_recycler_type, 0);
        await(() -> pixel(image) == SOURCE);
        click(screen, R.id.im_recycler_type, 1);
        await(() -> pixel(image) == cartoon);
    }

    @Test
    public void fusionKeepsAResultPerTemplateAndGenderSwitchReloadsTemplates() throws Exception {
        // Type 4 matches the type passed to start, so the screen gets the list the camera would
        // hand over.
        Map<String, Object> params = new HashMap<>();
        params.put("templateType", 4);
        params.put("gender", 1);
        List<TemPlateImgEntity> templates = fetch(ApiClient.getInstance().getApiService().getTemplateImg(RequestBodyBuilder.build("/image/getTemplateImg", params)));
        TemplateFusionCameraActivity.start(host, 1, photo, "", templates, 4);
        Activity screen = next(TemplateFusionCameraActivity.class);
        ImageView image = screen.findViewById(R.id.im_tongyan_photo);
        // On opening, the screen fuses the photo with the first template.
        String first = showsServed(image, newResult(screen, "currentImagePath", null));
        click(screen, R.id.recycler_type, 1);
        String second = showsServed(image, newResult(screen, "currentImagePath", first));
        // Different centre colours show that the two templates gave different images.
        assertNotEquals(served(first), served(second));
        click(screen, R.id.recycler_type, 0);
        // Back on template 0, the first result returns: the field equals the first URL.
        assertEquals(first, field(screen, "currentImagePath"));
        showsServed(image, first);
        String maleId = templates.get(0).id;
        screen.findViewById(R.id.tv_qiehuan_title).performClick();
        TemplateAdapter adapter = (TemplateAdapter) adapter(screen, R.id.recycler_type);
        // The gender switch reloads the list, so the wait ends once the adapter's first id differs
        // from maleId.
        await(() -> !adapter.getItem(0).id.equals(maleId));
        assertEquals("切换男性", text(screen, R.id.tv_qiehuan_title));
    }

    @Test
    public void saveDownloadsTheShownResultOrSaysThereIsNone() throws Exception {
        // Saving writes to external storage, so the permission is granted first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ChildhoodOrOldAgeCameraActivity.launch(host, 0, photo, "30", false);
        ChildhoodOrOldAgeCameraActivity screen = (ChildhoodOrOldAgeCameraActivity) next(ChildhoodOrOldAgeCameraActivity.class);
        // Before any result exists, saving only toasts that there is no picture.
        screen.clickSavePhoto(null);
        assertEquals("图片不存在，请稍后再试", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString());
        click(screen, R.id.recycler_type, 3);
        String url = newResult(screen, "currentPath", null);
        screen.clickSavePhoto(null);
        // The download lands under DCIM/Camera/package/download with the URL's last path segment
        // as its name, so ".../r.png" becomes "r.png".
        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/package/download/" + url.substring(url.lastIndexOf('/') + 1));
        // FileDownloader asks the media scanner for the file once it is complete.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(intent -> intent.getData() != null && saved.getPath().equals(intent.getData().getPath())));
        // Both sides are forced opaque, so an alpha difference after decoding cannot break the
        // match.
        assertEquals(served(url), 0xFF000000 | ImageIO.read(saved).getRGB(32, 32));
    }

    @Test
    public void withAdOnNothingIsRequestedUntilTheShimmerIsTapped() throws Exception {
        MmkvStore.putBoolean("is_open_ad", true);
        ComposeResultPageActivity.start(host, photo);
        Activity screen = next(ComposeResultPageActivity.class);
        View overlay = screen.findViewById(R.id.lly_look_result_div);
        // About half a second of looper time in ten steps; an eager request would have set
        // resultPath during it.
        for (int i = 0; i < 10; i++) {
            idle();
            Thread.sleep(50);
        }
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertNull(field(screen, "resultPath"));
        // Tapping the shimmer starts the request and hides the overlay.
        screen.findViewById(R.id.shimmer_layout).performClick();
        newResult(screen, "resultPath", null);
        assertEquals(View.GONE, overlay.getVisibility());
    }

    private okhttp3.RequestBody body(String path) {
        // The photo goes as base64 under "file", addressed to the given API path.
        return RequestBodyBuilder.build(path, Collections.singletonMap("file", ImageUtils.fileToBase64(photo)));
    }

    @SuppressWarnings("unchecked")
    private static <T> T fetch(Observable<BaseModel<T>> call) throws Exception {
        // The callback stores the body in a one-element array because a lambda can only capture
        // effectively final locals. await polls it while pumping the looper. If no body is ever
        // stored, await's final assertion fails.
        Object[] result = new Object[1];
        ApiClient.getInstance().getRequestHelper().request(call, (body, success, code) -> result[0] = body, 0);
        await(() -> result[0] != null);
        return ((BaseModel<T>) result[0]).data;
    }

    private Activity next(Class<? extends Activity> type) {
        // Reads the host's next started intent. idle afterwards lets work posted from onCreate
        // run.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return screen;
    }

    private static void idle() {
        // Advances the paused main-looper clock by 50 ms, running every task due in that span, so
        // delayed posts progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // At most 200 rounds of 50 ms looper time plus 25 ms real sleep, about 5 s of wall time
        // for background threads. The last check asserts, so a timeout fails the test.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            idle();
            Thread.sleep(25);
        }
        assertTrue(condition.call());
    }

    private static void click(Activity screen, int listId, int position) {
        // Idling first lets the list lay out its holders; findViewHolderForAdapterPosition returns
        // null for a position not laid out, which would throw here. Idling after runs the work the
        // click posted.
        idle();
        RecyclerView list = screen.findViewById(listId);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static BaseQuickAdapter<?, ?> adapter(Activity screen, int listId) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(listId)).getAdapter();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the screen's own class, so the field must be declared
        // there, not inherited.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Waits until the screen's field holds a result URL other than before; returns it. */
    private static String newResult(Object screen, String name, String before) throws Exception {
        // String.valueOf turns a null field into "null", which fails startsWith, so an unset field
        // keeps the wait going.
        await(() -> String.valueOf(field(screen, name)).startsWith("http") && !field(screen, name).equals(before));
        return (String) field(screen, name);
    }

    /** The colour at the middle of an image the server serves. */
    private static int served(String url) throws Exception {
        BufferedImage image = ImageIO.read(new URL(url));
        // Ored with 0xFF000000 so an image decoded without alpha compares equal to the opaque ARGB
        // that Bitmap.getPixel returns.
        return 0xFF000000 | image.getRGB(image.getWidth() / 2, image.getHeight() / 2);
    }

    /** Waits until the view shows the image at url; returns url. */
    private static String showsServed(ImageView view, String url) throws Exception {
        int colour = served(url);
        await(() -> pixel(view) == colour);
        return url;
    }

    private static int pixel(ImageView view) {
        // 0 while the view holds no bitmap; every compared colour is opaque, so await keeps
        // waiting.
        if (!(view.getDrawable() instanceof BitmapDrawable)) return 0;
        android.graphics.Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}

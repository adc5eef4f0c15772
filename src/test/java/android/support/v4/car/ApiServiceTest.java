package android.support.v4.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.camera.myxj.entity.FaceDetectionEntity;
import com.camera.myxj.entity.TemPlateImgEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import backend.BackendServer;
import okhttp3.RequestBody;

/**
 * Runs the app's API service against a local BackendServer and checks that the answers depend on
 * the request. Face detection on two generated pictures must give different genders, ages and
 * fortunes, and a file value that is not one of these pictures must give no faces. Templates
 * differ by gender, and each image endpoint must return different pictures when one input changes.
 * Pictures are built in memory as two-coloured PNGs encoded in Base64, and request bodies come
 * from alternating key and value arguments. Another test checks that no call to getApiService
 * returns null when two threads call it at the same time.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    /** A picture, half one colour and half the other, encoded as the app uploads it. */
    private static String picture(int left, int right) throws Exception {
        // The image is 64 by 48 pixels. Columns 0 to 31 take the left colour and columns 32 to 63
        // the right, so picture(c, c) gives one plain colour.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) image.setRGB(x, y, x < 32 ? left : right);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    private static RequestBody body(Object... pairs) {
        Map<String, Object> params = new HashMap<>();
        // Arguments alternate key and value, so body("file", x, "gender", 1) gives {file=x,
        // gender=1}. Each key must be a String, and an odd count throws on the missing last value.
        for (int i = 0; i < pairs.length; i += 2) params.put((String) pairs[i], pairs[i + 1]);
        return RequestBodyBuilder.build("", params);
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The two result images that the answers point at are both served and differ. */
    private static void assertDiffer(String url, String otherUrl) throws Exception {
        byte[] image = fetch(url);
        assertTrue(image.length > 0);
        // Equal bytes from both URLs fail the check, so the answers must point at different
        // images, not just at different paths.
        assertFalse(Arrays.equals(image, fetch(otherUrl)));
    }

    /** Callers on two threads at once each get a service. */
    @Test
    public void concurrentCallersEachGetAService() throws Exception {
        BackendServer server = BackendServer.start();
        AtomicInteger nulls = new AtomicInteger();
        Runnable calls = () -> {
            // Each thread makes 300 calls, 600 in all, and every null is counted.
            for (int i = 0; i < 300; i++) if (ApiClient.getInstance().getApiService() == null) nulls.incrementAndGet();
        };
        Thread other = new Thread(calls);
        other.start();
        // The test thread runs the same loop while the other thread runs its own, so the two loops
        // overlap.
        calls.run();
        other.join();
        server.stop();
        // The server is stopped before the assertion, so it is shut down even when the count is
        // wrong.
        assertEquals(0, nulls.get());
    }

    @Test
    public void answersAreComputedFromTheRequest() throws Exception {
        BackendServer server = BackendServer.start();
        ApiService api = ApiClient.getInstance().getApiService();
        // The dark picture has a deep blue half and a near-white half, and the warm picture has
        // two orange-brown halves; the tests that follow expect different answers for the two.
        String dark = picture(0x101030, 0xF0F0F0), warm = picture(0xE08060, 0x906040);

        FaceDetectionEntity a = api.faceDetection(body("file", dark)).blockingFirst().data;
        FaceDetectionEntity b = api.faceDetection(body("file", warm)).blockingFirst().data;
        assertEquals("male", a.faceList.get(0).gender.type);
        assertEquals("female", b.faceList.get(0).gender.type);
        assertNotEquals(a.faceList.get(0).age, b.faceList.get(0).age);
        assertNotEquals(a.astroFortune.get(1).content, b.astroFortune.get(1).content);
        // This file value is none of the generated pictures, and the answer must report zero faces
        // with an empty face list.
        FaceDetectionEntity none = api.faceDetection(body("file", "bm90IGFuIGltYWdl")).blockingFirst().data;
        assertEquals(0, none.faceNum);
        assertTrue(none.faceList.isEmpty());
        // A plain picture holds no face for the age and gender calls either.
        assertEquals(400, api.faceAttribut(body("file", picture(0x808080, 0x808080), "actionType", "V2_AGE", "actionTarget", "6")).blockingFirst().code);

        // Template type 4 is asked for once with gender 1 and once with gender 0, and the first
        // ids in the two lists must differ.
        List<TemPlateImgEntity> male = api.getTemplateImg(body("templateType", 4, "gender", 1)).blockingFirst().data;
        List<TemPlateImgEntity> female = api.getTemplateImg(body("templateType", 4, "gender", 0)).blockingFirst().data;
        assertNotEquals(male.get(0).id, female.get(0).id);

        // Each result endpoint, asked twice with one input changed, makes two different pictures.
        assertDiffer(api.faceAnimation(body("file", dark)).blockingFirst().data.path,
                api.faceAnimation(body("file", warm)).blockingFirst().data.path);
        // actionTarget is sent as a string for the age calls and as an int for the gender calls,
        // because body passes each value on unchanged.
        assertDiffer(api.faceAttribut(body("file", dark, "actionType", "V2_AGE", "actionTarget", "6")).blockingFirst().data.path,
                api.faceAttribut(body("file", dark, "actionType", "V2_AGE", "actionTarget", "80")).blockingFirst().data.path);
        assertDiffer(api.faceAttribut(body("file", dark, "actionType", "V2_GENDER", "actionTarget", 0)).blockingFirst().data.path,
                api.faceAttribut(body("file", dark, "actionType", "V2_GENDER", "actionTarget", 1)).blockingFirst().data.path);
        assertDiffer(api.faceFusion(body("file", dark, "templateId", male.get(0).id)).blockingFirst().data.path,
                api.faceFusion(body("file", dark, "templateId", female.get(0).id)).blockingFirst().data.path);
        assertDiffer(api.faceMyBaby(body("file", dark, "targetFile", warm, "gender", 1)).blockingFirst().data.path,
                api.faceMyBaby(body("file", dark, "targetFile", warm, "gender", 0)).blockingFirst().data.path);
        server.stop();
    }
}

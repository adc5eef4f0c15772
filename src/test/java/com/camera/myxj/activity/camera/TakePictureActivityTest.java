/*
 * Exercises TakePictureActivity under Robolectric with a BackendServer running. Pictures made by
 * picture reach the AR camera through a system property, or reach the screen through the gallery
 * picker. nextScreen pumps the looper until the screen finishes and returns the screen it started,
 * whose extras are then checked. The camera type in the intent chooses the route: compression,
 * gallery content URIs, returning a path to the caller, face detection or a no-face message. setUp
 * pauses the choreographer and zeroes the static click time; tearDown stops the server and clears
 * any proxy properties.
 */
package com.camera.myxj.activity.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.baidu.ar.DuMixController;
import com.camera.myxj.entity.FaceDetailsEntity;
import com.camera.myxj.entity.FaceDetectionEntity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.mirenor.mclibrary.basic.BaseActivity;
import com.siji.camer.sc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TakePictureActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Frames only when the test moves the clock: the shutter ring swings for ever.
        ShadowChoreographer.setPaused(true);
        // The repeat-tap time is static and read from the wall clock: an earlier test's tap would count.
        ReflectionHelpers.setStaticField(BaseActivity.class, "lastClickTime", 0L);
        // Started before any screen opens, so the first request after a shot has a server to
        // answer it.
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
        // The proxy test sets these process-wide properties; clearing them keeps later tests'
        // requests direct.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** A picture of w x h in one colour, with a dark left half where it shows a face, written in the given format. */
    private static File picture(String name, int w, int h, int colour, boolean face, Bitmap.CompressFormat format) throws Exception {
        // With face set, the left half is painted dark: for 240x320, columns 0 to 119 become
        // 0xFF402010.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        for (int x = 0; face && x < w / 2; x++) for (int y = 0; y < h; y++) bitmap.setPixel(x, y, 0xFF402010);
        // Files share the JVM temp dir by name, so a later call with the same name overwrites the
        // earlier picture.
        File file = new File(System.getProperty("java.io.tmpdir"), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 only affects lossy formats such as WEBP; PNG output ignores it.
            bitmap.compress(format, 90, out);
        }
        return file;
    }

    private static TakePictureActivity open(int cameraType) {
        // input_camera_type selects what the screen does with the captured or picked picture.
        Intent intent = new Intent().putExtra("input_camera_type", cameraType);
        return Robolectric.buildActivity(TakePictureActivity.class, intent).setup().get();
    }

    /** Sets what the AR camera sees, opens the screen for the type and presses the shutter. */
    private static TakePictureActivity shoot(File input, int cameraType) {
        System.setProperty(DuMixController.CAMERA_INPUT, input.getPath());
        TakePictureActivity activity = open(cameraType);
        activity.findViewById(R.id.im_start_take_picture).performClick();
        return activity;
    }

    /** Waits for the screen's requests to be answered and returns the screen it started, or null. */
    private static Intent nextScreen(TakePictureActivity activity) throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        // Up to 200 rounds of 25 ms, real and looper time. A screen that routes finishes after
        // starting the next screen, which ends the wait early. One that never finishes gets the
        // full five or so seconds, and the result may be null.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        return shadow.getNextStartedActivity();
    }

    @Test
    public void takenPictureIsCompressedWhenLargeAndRouted() throws Exception {
        File input = picture("large.png", 1200, 2000, 0xFF3366CC, false, Bitmap.CompressFormat.PNG);
        Intent next = nextScreen(shoot(input, 3));

        assertEquals(ComposeResultPageActivity.class.getName(), next.getComponent().getClassName());
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Only the header is read, giving the size without decoding pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(next.getStringExtra("image_path"), size);
        // 1200x2000 is scaled by 0.8 to 960x1600, keeping the 3:5 shape.
        assertEquals(960, size.outWidth);
        assertEquals(1600, size.outHeight);
    }

    /** Opens the picker from the screen and answers it, as PictureSelector does, with one picked path. */
    private static void pick(TakePictureActivity activity, String path) {
        activity.findViewById(R.id.tv_select_image).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PictureSelectorActivity.class.getName(), picker.intent.getComponent().getClassName());
        // receiveResult below matches the result to this started intent, so the screen's
        // onActivityResult sees request code 188.
        assertEquals(188, picker.requestCode);
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        // putIntentResult packs the picked list into the result data in the form the picker
        // returns it.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
    }

    @Test
    public void galleryPickIsRoutedTheSameWay() throws Exception {
        File picked = picture("picked.png", 300, 400, 0xFFCC6633, false, Bitmap.CompressFormat.PNG);
        TakePictureActivity activity = open(3);
        // What the picker returns on Android 10 and later: a content uri with no file extension.
        Uri uri = Uri.parse("content://media/external/images/media/42");
        // The content resolver serves the picked file's bytes for this uri.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new FileInputStream(picked));
        pick(activity, uri.toString());

        Intent next = nextScreen(activity);
        assertEquals(ComposeResultPageActivity.class.getName(), next.getComponent().getClassName());
        // Byte-for-byte equal: a small picked picture is copied unchanged rather than
        // recompressed.
        assertArrayEquals(Files.readAllBytes(picked.toPath()),
                Files.readAllBytes(new File(next.getStringExtra("image_path")).toPath()));
    }

    @Test
    public void type14ReturnsThePathToTheCaller() throws Exception {
        File input = picture("small.png", 200, 300, 0xFF339966, false, Bitmap.CompressFormat.PNG);
        TakePictureActivity activity = shoot(input, 14);

        // Type 14 starts no further screen; it finishes with RESULT_OK and the saved path in its
        // result.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("file_absolute_path");
        assertTrue(path.endsWith(".jpg") && path.contains("/DCIM/Camera/"));
        // A width of 200 shows that a small picture keeps its size.
        assertEquals(200, BitmapFactory.decodeFile(path).getWidth());
    }

    @Test
    public void faceDetectionOpensTheScreenForTheTypeOrTellsNoFace() throws Exception {
        File face = picture("face.png", 240, 320, 0xFFE0B090, true, Bitmap.CompressFormat.PNG);
        Intent detection = nextScreen(shoot(face, 2));
        assertEquals(FaceDetectionActivity.class.getName(), detection.getComponent().getClassName());
        FaceDetailsEntity found = detection.<FaceDetectionEntity>getParcelableExtra("face_detection").faceList.get(0);
        // 1 for male, 0 otherwise; the old-age and fusion routes must pass the same value on.
        int gender = "male".equals(found.gender.type) ? 1 : 0;

        // Half a second between shots lets BaseActivity's click guard, which reads the wall clock,
        // pass each shutter press.
        Thread.sleep(500);
        Intent oldAge = nextScreen(shoot(face, 8));
        assertEquals(ChildhoodOrOldAgeCameraActivity.class.getName(), oldAge.getComponent().getClassName());
        assertEquals(found.age, oldAge.getStringExtra("image_age"));
        assertEquals(gender, oldAge.getIntExtra("input_sex_type", -1));
        // For type 8 the childhood_or_old flag arrives true.
        assertTrue(oldAge.getBooleanExtra("childhood_or_old", false));

        Thread.sleep(500);
        Intent fusion = nextScreen(shoot(face, 4));
        assertEquals(TemplateFusionCameraActivity.class.getName(), fusion.getComponent().getClassName());
        assertEquals(gender, fusion.getIntExtra("input_sex_type", -1));
        // image_url holds a local file path that must exist on disk.
        assertTrue(new File(fusion.getStringExtra("image_url")).isFile());

        // A plain wall taken by the camera: too flat to hold a face.
        Thread.sleep(500);
        assertNoFace(shoot(picture("wall.png", 240, 320, 0xFF7799AA, false, Bitmap.CompressFormat.PNG), 2));

        // A picked WebP: the server reads no picture, and so no face, from it.
        Thread.sleep(500);
        File noFace = picture("noface.webp", 240, 320, 0xFF7799AA, true, Bitmap.CompressFormat.WEBP);
        TakePictureActivity activity = open(2);
        pick(activity, noFace.getPath());
        assertNoFace(activity);
    }

    /** Waits for the no-face message; the screen stays, its preview hidden. */
    private static void assertNoFace(TakePictureActivity activity) throws InterruptedException {
        ShadowToast.reset();
        // Polls up to about five seconds for the toast, pumping the looper so the failed detection
        // can show it.
        for (int i = 0; i < 200 && !ShadowToast.showedCustomToast("没有检测到人脸！", R.id.tv_toast); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        assertTrue(ShadowToast.showedCustomToast("没有检测到人脸！", R.id.tv_toast));
        assertEquals(View.GONE, activity.findViewById(R.id.im_show_image).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void switchingTheCameraAndTheTipsDialog() {
        // Two cameras: id 0 facing 0 (back) with orientation 90, and id 1 facing 1 (front) with
        // orientation 270.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            info.orientation = id == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(id, info);
        }
        TakePictureActivity activity = open(2);
        SurfaceView surfaceView = activity.findViewById(R.id.surface_view);
        SurfaceHolder holder = surfaceView.getHolder();
        // Robolectric never creates a surface itself, so every registered callback is invoked by
        // hand; this is what makes the screen open a camera at 720x1280.
        for (SurfaceHolder.Callback callback : shadowOf(surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 720, 1280);
        }
        // The screen opens the front camera, id 1, first; the button switches to id 0.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        Object input = ReflectionHelpers.getField(activity, "input");
        assertTrue(ReflectionHelpers.getField(input, "frontCamera"));
        activity.findViewById(R.id.bdar_titlebar_camera).performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        // the AR input is told the facing too
        assertFalse(ReflectionHelpers.getField(input, "frontCamera"));

        activity.findViewById(R.id.im_tipes).performClick();
        // The tips dialog is the latest one shown; tapping its button dismisses it.
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        tips.findViewById(R.id.tv_i_know).performClick();
        assertFalse(tips.isShowing());
    }

    @Test
    public void noRequestWithASystemProxy() throws Exception {
        // With the system proxy set, the screen sends no request: after about a second it has not
        // finished, shows no loading dialog and started nothing.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "8888");
        File face = picture("face.png", 240, 320, 0xFFE0B090, true, Bitmap.CompressFormat.PNG);
        TakePictureActivity activity = shoot(face, 2);
        // 40 rounds, about one second, at the same pace as nextScreen but with no early exit.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        assertFalse(activity.isFinishing());
        assertFalse(activity.composeLoadingDialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

/*
 * Tests ShareContextARActivity, which shows a picked picture through the AR engine. The main test
 * opens it over a running camera screen and plays the GL thread's part by hand. It builds a
 * DuMixArController, passes it to onTargetReady, and attaches the screen's listener, then checks
 * that the default face case, beauty LUT and contrast were applied. A save is finished by firing
 * the renderer's frame listener directly, and back reopens the camera screen. A second test drives
 * FrameRenderer alone to show that a camera-stream input never fires the frame listener.
 */
package com.camera.myxj.ar.camera2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.car.DuMixArController;
import android.support.v4.car.FrameRenderer;
import android.widget.TextView;

import com.baidu.ar.DuMixController;
import com.baidu.ar.filter.FilterParam;
import com.mirenor.mclibrary.basic.ArDataPaths;
import com.siji.camer.sc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShareContextARActivityTest {

    @Test
    public void setupAppliesFilterCasesSaveReportsAndBackReopensCamera() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        // The picked picture is a 64x48 JPEG.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A camera screen is running so the test can check that opening the shared screen finishes
        // it.
        DuMixARActivity camera = Robolectric.setupActivity(DuMixARActivity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareContextARActivity.class)
                .putExtra("input_type", 2).putExtra("input_path", picture.getPath());
        ShareContextARActivity activity = Robolectric.buildActivity(ShareContextARActivity.class, intent).setup().get();
        // Opening the shared screen finishes the camera screen behind it.
        assertTrue(camera.isFinishing());

        // what the GL thread's output sink does once the surface exists: an engine on the frame
        // textures, handed to the screen, then set up with the screen's listener
        DuMixArController arController = new DuMixArController(activity, true, null);
        // The camera size is set to the picture's 64x48 before the preview size is set.
        arController.updateCameraSize(64, 48, 0, 1);
        arController.updatePreview(1080, 1920, 2);
        activity.onTargetReady(arController, null);
        // The screen's listener is attached after onTargetReady, so the engine's setup callbacks
        // reach the screen.
        arController.setLifecycleListener(ReflectionHelpers.getField(activity, "controllerListener"));
        DuMixController controller = arController.getController();
        // Setup must leave the default face case, the beauty-skin LUT at 0.5 and contrast at 1.2
        // on the controller.
        assertEquals(ArDataPaths.defaultFacePath, ReflectionHelpers.getField(controller, "filterCase"));
        Map<FilterParam, Object> filters = ReflectionHelpers.getField(controller, "filters");
        assertEquals(ArDataPaths.beautySkinPath, filters.get(FilterParam.LutFilter.lutFile));
        assertEquals(0.5f, filters.get(FilterParam.LutFilter.lutIntensity));
        assertEquals(1.2f, filters.get(FilterParam.TuneColorFilter.contrast));

        // save waits for the next frame's capture on the GL thread, then reports
        activity.findViewById(R.id.bdar_iv_save).performClick();
        // The save installs a listener on the renderer. The test fires that listener itself in
        // place of the GL thread, then idles so that the main-thread toast posts.
        FrameRenderer renderer = ReflectionHelpers.getField(activity, "frameRenderer");
        FrameRenderer.FrameAvailableListener captured = ReflectionHelpers.getField(renderer, "frameAvailableListener");
        captured.onFrameAvailable();
        shadowOf(Looper.getMainLooper()).idle();
        // The toast layout belongs to the library, so its view id comes from the library's R.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(com.mirenor.mclibrary.R.id.tv_toast);
        assertEquals("保存成功", toast.getText().toString());

        activity.onBackPressed();
        // Back starts the camera screen again and finishes this one.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DuMixARActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** A camera stream has no capture: a save asked for on it draws on, and reports no saved frame. */
    @Test
    public void saveOnACameraStreamLeavesTheFrameDrawing() {
        Bundle bundle = new Bundle();
        // Type 3 marks the input as a camera stream; the two null arguments leave the renderer
        // with no surface.
        bundle.putInt("input_type", 3);
        FrameRenderer renderer = new FrameRenderer(RuntimeEnvironment.getApplication(), bundle, null, null);
        boolean[] saved = {false};
        renderer.setFrameAvailableListener(() -> saved[0] = true);
        // A frame drawn with a null GL handle must leave the flag false.
        renderer.onDrawFrame(null);
        assertFalse(saved[0]);
    }
}

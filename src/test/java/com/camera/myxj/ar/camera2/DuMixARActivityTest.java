/*
 * Exercises the AR camera screen. It checks the controls shown at start, an album pick handed to
 * ShareContextARActivity with a rotated video's size swapped, and a chain of on-screen actions.
 * Those actions apply a LUT filter, take a picture into a preview, save it, switch the camera and
 * close. The camera input comes from a PNG named by a system property, and the controller's filter
 * state is read by reflection.
 */
package com.camera.myxj.ar.camera2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.support.v4.car.StorageUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ar.DuMixController;
import com.baidu.ar.filter.FilterParam;
import com.camera.myxj.ar.view.PreviewView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.siji.camer.sc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DuMixARActivityTest {

    @Test
    public void startsWithCameraPromptControls() {
        DuMixARActivity activity = Robolectric.setupActivity(DuMixARActivity.class);
        // All four controls are visible at start; save stays hidden until there is something to
        // save.
        for (int id : new int[]{R.id.bdar_view_picture, R.id.badr_tv_album, R.id.bdar_iv_switch_camera, R.id.bdar_iv_info}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, activity.findViewById(R.id.bdar_iv_save).getVisibility());
    }

    @Test
    public void albumPickOpensSharedScreenSizedFromRotatedVideo() {
        String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4").getPath();
        // Metadata is registered on the shadow retriever for the path, and no file is needed: a
        // 1920x1080 video with a rotation of 90.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
        LocalMedia media = new LocalMedia();
        media.setPath(path);

        DuMixARActivity activity = Robolectric.setupActivity(DuMixARActivity.class);
        // The album tap must open the picker with CHOOSE_REQUEST. Its result is fed straight into
        // onActivityResult as a one-item list wrapped by PictureSelector.
        activity.findViewById(R.id.badr_tv_album).performClick();
        assertEquals(PictureConfig.CHOOSE_REQUEST, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        activity.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareContextARActivity.class.getName(), next.getComponent().getClassName());
        // The shared screen receives type 2 and the picked path.
        assertEquals(2, next.getIntExtra("input_type", 0));
        assertEquals(path, next.getStringExtra("input_path"));
        // The orientation listener is released once the screen hands off to the shared screen.
        assertNull(activity.orientationListener);

        // Only create runs. A rotation of 90 swaps the sides, so 1920 wide by 1080 high becomes
        // inputWidth 1080 and inputHeight 1920.
        ShareContextARActivity shared = Robolectric.buildActivity(ShareContextARActivity.class, next).create().get();
        assertEquals(1080, shared.inputWidth);
        assertEquals(1920, shared.inputHeight);
    }

    @Test
    public void promptActionsFilterTakeSaveSwitchAndClose() throws Exception {
        // A 36x64 red PNG is written, and its path is set as the controller's camera input through
        // the CAMERA_INPUT property before the screen starts.
        File input = new File(RuntimeEnvironment.getApplication().getCacheDir(), "seen.png");
        Bitmap seen = Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888);
        seen.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(input)) {
            seen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty(DuMixController.CAMERA_INPUT, input.getPath());
        DuMixARActivity activity = Robolectric.setupActivity(DuMixARActivity.class);
        // The controller is read once, and the filter checks below inspect it.
        DuMixController controller = activity.mixController;

        // filter list: the chosen filter's LUT goes to the controller at 0.8
        activity.findViewById(R.id.im_select_lut_filter).performClick();
        RecyclerView list = activity.findViewById(R.id.recy_lut_filter);
        // Measuring and laying the list out 1080 wide binds its view holders, so position 2 has a
        // view that can be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Map<FilterParam, Object> filters = ReflectionHelpers.getField(controller, "filters");
        // Position 2 maps to this LUT file, which reaches the controller with intensity 0.8.
        assertEquals("/sdcard/ardata/filter/andiao.png", filters.get(FilterParam.LutFilter.lutFile));
        assertEquals(0.8f, filters.get(FilterParam.LutFilter.lutIntensity));

        // take picture shows the preview; its save stores the picture at 720x1280 and reports it
        ViewGroup prompt = activity.findViewById(R.id.bdar_prompt_view);
        activity.findViewById(R.id.bdar_view_picture).performClick();
        // Idling lets the posted capture result add the preview to the prompt view.
        shadowOf(Looper.getMainLooper()).idle();
        // The preview is added as the last child of the prompt.
        View preview = prompt.getChildAt(prompt.getChildCount() - 1);
        assertTrue(preview instanceof PreviewView);
        preview.findViewById(R.id.bdar_btn_preview_save).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(StorageUtils.getImageSaveDir()).listFiles();
        assertEquals(1, saved.length);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved picture is 720x1280, which is 20 times the 36x64 input and keeps the same 9:16
        // ratio.
        assertEquals(720, picture.getWidth());
        assertEquals(1280, picture.getHeight());
        // The preview removes itself from the prompt after saving.
        assertTrue(prompt.indexOfChild(preview) < 0);

        activity.findViewById(R.id.bdar_iv_switch_camera).performClick();
        // The switch moves cameraId to 1.
        assertEquals(1, (int) ReflectionHelpers.getField(activity, "cameraId"));
        activity.findViewById(R.id.bdar_iv_close).performClick();
        // Close finishes the screen.
        assertTrue(activity.isFinishing());
    }
}

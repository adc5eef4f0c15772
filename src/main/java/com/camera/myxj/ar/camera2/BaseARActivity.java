/*
 * Abstract base for AR screens built on the DuMix engine. onCreate reads the input type, effects
 * type and path from the intent, and initInput opens a camera session. For input type 2 it takes
 * the input size from the file's metadata; otherwise it uses the session's preview size and
 * rotation. initArEngine creates the controller and orientation listener. The lifecycle methods
 * pause and resume whichever of these exist, skipping nulls. An album pick reopens
 * ShareContextARActivity with the chosen file as type-2 input.
 */
package com.camera.myxj.ar.camera2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v4.car.DeviceOrientationListener;
import android.support.v4.car.FileLog;
import android.support.v4.car.ArCameraSessionFactory;
import android.support.v4.car.UriPathResolver;
import android.support.v4.car.MediaInfo;
import android.support.v4.car.ArCameraSession;
import android.text.TextUtils;

import com.baidu.ar.DefaultParams;
import com.baidu.ar.DuMixController;
import com.baidu.ar.DuMixInput;
import com.baidu.ar.DuMixOutput;
import com.camera.myxj.ar.view.PromptView;
import com.camera.myxj.utils.ImageUtils;
import com.camera.myxj.utils.StringUtils;
import com.mirenor.mclibrary.basic.BaseActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public abstract class BaseARActivity extends BaseActivity {
    protected DuMixController mixController;
    protected DuMixInput mixInput;
    protected DuMixOutput mixOutput;
    protected boolean isVideoInput;
    protected GLSurfaceView glSurfaceView;
    protected PromptView promptView;
    protected String effectsType;
    protected ArCameraSession cameraSession;
    protected DeviceOrientationListener orientationListener;
    protected float rotation = 0f;
    /**
     * Defaults stay in effect when a video's size cannot be read.
     */
    protected int inputWidth = 1280;
    protected int inputHeight = 720;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A missing extra gives 3, which takes the camera branch in initInput; only 2 is handled
        // as file input.
        int inputType = intent.getIntExtra("input_type", 3);
        isVideoInput = inputType == 2;
        effectsType = intent.getStringExtra("input_effects_type");
        String inputPath = intent.getStringExtra("input_path");

        initInput(inputType, inputPath);
    }

    private void initInput(int inputType, String path) {
        // The factory picks the session kind from the input type in both branches.
        cameraSession = ArCameraSessionFactory.create(inputType, path);
        if (inputType == 2) {
            rotation = 0;

            int angle = MediaInfo.getRotation(path);
            int[] videoInfo = MediaInfo.getSize(path);
            // Unreadable size: the width and height keep their defaults, and logging is skipped.
            if (videoInfo == null) {
                return;
            }

            // Only 0 and 180 degrees keep the stored order. A 1920x1080 video tagged 90 gives
            // inputWidth 1080 and inputHeight 1920.
            if (angle % 180 == 0) {
                inputWidth = videoInfo[0];
                inputHeight = videoInfo[1];
            } else {
                inputWidth = videoInfo[1];
                inputHeight = videoInfo[0];
            }

            FileLog.log("mInputWidth = " + inputWidth);
            FileLog.log("mInputHeight = " + inputHeight);
        } else {
            int[] size = new int[2];
            // Fills the array in place as width, height.
            cameraSession.getPreviewSize(size);
            inputWidth = size[0];
            inputHeight = size[1];
            rotation = cameraSession.getRotation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disableOrientationListener();
    }

    protected void openAlbum() {
        ImageUtils.openPictureSelector(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the picture selector's request code are handled here.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && !selectList.isEmpty()) {

                // Only the first selected item is used.
                LocalMedia media = selectList.get(0);
                String filePath;
                if (media.isCompressed()) {
                    filePath = media.getCompressPath();
                } else {
                    filePath = media.getPath();
                }

                // a path without an extension is treated as a content uri and resolved to a file path
                String suffix = StringUtils.getFileExtension(filePath);
                // A path with no extension is treated as a content uri and resolved to a file path
                // before it is passed on.
                if (TextUtils.isEmpty(suffix)) {
                    filePath = UriPathResolver.getPath(this, Uri.parse(filePath));
                }

                Intent intent = new Intent(this, ShareContextARActivity.class);
                intent.putExtra("input_path", filePath);
                // Type 2 sends the new screen down the file branch of initInput.
                intent.putExtra("input_type", 2);
                startActivity(intent);

                // Releases and nulls the listener. onResume only re-enables a non-null listener,
                // so after returning this screen no longer tracks orientation until initArEngine
                // runs again.
                disableOrientationListener();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (promptView != null) {
            promptView.refreshPreview();
        }

        if (mixController != null) {
            mixController.resume();
        }

        if (orientationListener != null) {
            orientationListener.enable();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (promptView != null) {
            // onPause only disables the listener so onResume can enable it again.
            // disableOrientationListener, by contrast, also releases it.
            promptView.stopPreview();
        }

        if (mixController != null) {
            mixController.pause();
        }

        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    protected void disableOrientationListener() {
        // The null check and reset make repeat calls, from onDestroy and from the album result, do
        // nothing.
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener.release();
            orientationListener = null;
        }
    }

    protected void initArEngine() {
        DefaultParams paramsModel = new DefaultParams();
        paramsModel.enableLog(true);
        paramsModel.setUseTextureIO(false);
        // The face model is read from app assets through the android_asset URL, while the shader
        // path points at external storage.
        paramsModel.setFaceAlgoModelPath("file:///android_asset/arresource/faceModels/");
        paramsModel.set3dShaderPath("/sdcard/arresource/shaderDB");
        mixController = DuMixController.getInstance(getApplicationContext(), paramsModel);

        // The listener is given the controller, and the lifecycle methods enable or disable it.
        orientationListener = new DeviceOrientationListener(getApplicationContext(), mixController);
    }

    protected void releaseCameraSession() {
        if (cameraSession != null) {
            cameraSession.release();
            // Nulled so repeat calls do nothing and other code can test whether a session is still
            // open.
            cameraSession = null;
        }
    }
}

package com.camera.myxj.ar.camera2;

import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.baidu.ar.DuMixCallback;
import com.baidu.ar.DuMixErrorType;
import com.baidu.ar.DuMixInput;
import com.baidu.ar.DuMixOutput;
import com.camera.myxj.ar.view.PromptView;
import com.mirenor.mclibrary.basic.ArDataPaths;
import com.mirenor.mclibrary.utils.LogUtils;
import com.siji.camer.sc.R;

/**
 * The AR camera: the camera's frames go through the DuMix AR engine, which draws into the
 * surface view itself (no texture IO), under the prompt's controls (close, switch camera,
 * filters, take picture, album). A picked file opens ShareContextARActivity (BaseARActivity).
 */
public class DuMixARActivity extends BaseARActivity {
    private static final String TAG = "DuMixARActivity";
    /**
     * Null until the engine's state listener hands over its input texture; startPreview does
     * nothing before then.
     */
    private SurfaceTexture cameraTexture;
    // 0 back, 1 front
    private int cameraId = 0;

    private final DuMixCallback mixCallback = new DuMixCallback() {
        @Override
        public void onSetup(boolean success, DuMixInput input, DuMixOutput output) {
            LogUtils.logDebug(TAG, "onSetup: result " + success);
            // mixController is null after onDestroy, so a late setup result is skipped. The init
            // filter case is loaded before the default face case.
            if (success && mixController != null) {
                mixController.updateFilterCase(ArDataPaths.arFilterInitPath);
                mixController.updateFilterCase(ArDataPaths.defaultFacePath);
            }
        }

        @Override
        public void onCaseCreate(boolean success, String casePath, String caseId) {
        }

        @Override
        public void onCaseDestroy() {
        }

        @Override
        public void onError(DuMixErrorType errorType, String message, String caseId) {
            LogUtils.logError(TAG, "errorMessage = " + message + " case = " + caseId);
        }

        @Override
        public void onRelease() {
        }
    };

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The engine attaches the input texture to its own GL context and hands it back
            // through the state listener, which starts the camera.
            if (mixInput == null) {
                // Made once per activity; later surfaceCreated calls keep this input and its
                // front-camera flag.
                mixInput = new DuMixInput(new SurfaceTexture(false), inputWidth, inputHeight);
                mixInput.setFrontCamera(cameraId == 1);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // The first size change sets the engine up with the input that surfaceCreated made
            // before it. Later changes only resize the output.
            if (mixOutput == null) {
                mixOutput = new DuMixOutput(holder, width, height);
                mixController.setup(mixInput, mixOutput, mixCallback);
            } else {
                mixOutput.setOutputWidth(width);
                mixOutput.setOutputHeight(height);
                mixController.changeOutput(mixOutput);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The camera is closed with the surface; startPreview reopens it.
            if (cameraSession != null) {
                cameraSession.release();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dumix_ar);
        // mixController is used right after this call, so it must exist once initArEngine returns.
        initArEngine();
        mixController.setStateListener(surfaceTexture -> {
            cameraTexture = surfaceTexture;
            // The texture may arrive off the UI thread; the camera is started on the UI thread.
            runOnUiThread(this::startPreview);
        });

        SurfaceView surfaceView = findViewById(R.id.bdar_surface_view);
        surfaceView.getHolder().addCallback(surfaceCallback);
        surfaceView.setOnTouchListener((v, event) -> mixController != null && mixController.onTouch(v, event));

        promptView = findViewById(R.id.bdar_prompt_view);
        promptView.setTakePictureEnabled(true);
        promptView.setPreviewMode(false);
        promptView.setDuMixController(mixController, false);
        promptView.setOnPromptListener(this::handlePromptAction);
    }

    private void handlePromptAction(int actionId) {
        // Action 1 switches the camera, 2 closes, 4 opens the album; any other id is ignored here.
        switch (actionId) {
            case 1:
                switchCamera();
                break;
            case 2:
                finish();
                break;
            case 4:
                openAlbum();
                break;
            default:
                break;
        }
    }

    private void switchCamera() {
        // Toggles 0 and 1. The input's flag is updated before the restart so the engine and the
        // camera agree on the facing.
        cameraId = cameraId == 0 ? 1 : 0;
        if (mixInput != null) {
            mixInput.setFrontCamera(cameraId == 1);
        }
        startPreview();
    }

    /** (Re)opens the camera into the engine's input texture, once the engine has handed it over. */
    private void startPreview() {
        if (cameraTexture == null || cameraSession == null) {
            return;
        }
        // Closing first makes this safe to call again from onResume and switchCamera; the camera
        // reopens with the current id.
        cameraSession.release();
        cameraSession.configure(cameraId, inputWidth, inputHeight, getWindowManager().getDefaultDisplay().getRotation());
        cameraSession.setPreviewTexture(cameraTexture);
        // The error may come off the UI thread, so the toast is posted to it.
        cameraSession.setErrorListener((what, msg) ->
                runOnUiThread(() -> Toast.makeText(getApplicationContext(), "打开失败", Toast.LENGTH_LONG).show()));
        cameraSession.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume reopens the camera through startPreview.
        if (cameraSession != null) {
            cameraSession.release();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseCameraSession();
        if (mixController != null) {
            mixController.release();
            // Nulled so a late engine callback or touch sees no controller and skips.
            mixController = null;
        }
    }
}

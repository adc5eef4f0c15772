/*
 * Runs an AR camera screen that builds a DuMixController, feeds it camera frames through a
 * CameraPreview bound to a texture the controller hands back, and renders the controller's output
 * into a SurfaceView. Setup happens in stages: onCreate creates the controller and registers the
 * surface callback, surfaceCreated makes the DuMixInput, surfaceChanged makes the DuMixOutput and
 * calls setup once both exist, and onSetup then loads the filter case. The fields input, output,
 * surfaceTexture, cameraPreview and controller are shared between these callbacks and the
 * lifecycle methods. Subclasses hook in through configureParams, onControllerAttached,
 * onSetupFinished and onCaseCreated.
 */
package com.camera.myxj.activity.camera;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.support.v4.car.ArDataFolder;
import android.support.v4.car.CameraPreview;
import android.support.v4.car.StatusBarHelper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.baidu.ar.DefaultParams;
import com.baidu.ar.DuMixCallback;
import com.baidu.ar.DuMixController;
import com.baidu.ar.DuMixErrorType;
import com.baidu.ar.DuMixInput;
import com.baidu.ar.DuMixOutput;
import com.baidu.ar.DuMixStateListener;
import com.camera.myxj.dialog.CameraTipsDialog;
import com.siji.camer.sc.R;

public class CameraBaseActivity extends AbstractActivity {

    private SurfaceView surfaceView;
    private DuMixOutput output;
    private DuMixInput input;

    private CameraPreview cameraPreview;
    private SurfaceTexture surfaceTexture;
    protected DuMixController controller;
    private boolean useFrontCamera = true;
    /**
     * Receives controller events; only onSetup and onCaseCreate pass anything on to subclass
     * hooks, and the others just log.
     */
    private final DuMixCallback duMixCallback = new DuMixCallback() {
        @Override
        public void onError(DuMixErrorType errorType, String message, String caseId) {
            logAr("onError : duMixErrorType = " + errorType + " s :" + message);
        }

        @Override
        public void onSetup(boolean isOK, DuMixInput input, DuMixOutput output) {
            logAr(" Step 5 onSetup" + isOK);
            // A failed setup only logs, so onSetupFinished is never called. Exceptions from
            // updateFilterCase or the hook are printed and swallowed, which leaves the controller
            // set up but without the filter case.
            if (isOK) {
                try {
                    controller.updateFilterCase(arFilterPath);
                    onSetupFinished();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onRelease() {
            logAr("onRelease");
        }


        @Override
        public void onCaseDestroy() {
            logAr("onCaseDestroy");
        }

        @Override
        public void onCaseCreate(boolean success, String casePath, String caseId) {
            logAr("onCaseCreate : " + success);
            onCaseCreated(success);
        }
    };

    /**
     * Drives the input/output side of setup from the SurfaceView's lifecycle.
     */
    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int w, int h) {
            logAr(" Step 4 onSurfaceChanged");
            try {
                // The first change creates the output at the surface size and calls setup only if
                // surfaceCreated has already made the input. Later changes resize the same output
                // object, for example from 1080x1920 to 1920x1080 after rotation, and hand it back
                // through changeOutput.
                if (output == null) {
                    output = new DuMixOutput(surfaceHolder, w, h);
                    if (input != null) {
                        controller.setup(input, output, duMixCallback);
                    }
                } else {
                    output.setOutputWidth(w);
                    output.setOutputHeight(h);
                    controller.changeOutput(output);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            logAr(" Step 3 onSurfaceTextureCreated");
            // The input is made only once at 1280x720 with the current camera facing, so later
            // surface recreations keep the first input; a camera switch updates its facing.
            if (input == null) {
                input = new DuMixInput(new SurfaceTexture(-1), 1280, 720);
                input.setFrontCamera(useFrontCamera);
            }
            // Reopens the camera every time the surface is created, using whatever texture the
            // controller has supplied so far.
            setupCameraPreview(surfaceTexture, false);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {


            // Only the camera is released here; the controller, input and output are kept for when
            // the surface returns.
            releaseCameraPreview();

        }
    };

    protected void onSetupFinished() {

    }

    protected void onCaseCreated(boolean success) {

    }

    @TargetApi(23)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Two helper instances are applied in turn. The first makes the status bar transparent
        // with dark navigation icons, and the second keeps it transparent with light status bar
        // text.
        StatusBarHelper navigationBar = StatusBarHelper.with(this);
        navigationBar.transparentStatusBar();
        navigationBar.navigationBarDarkIcon(true);
        navigationBar.apply();
        StatusBarHelper statusBar = StatusBarHelper.with(this);
        statusBar.transparentStatusBar();
        statusBar.statusBarDarkFont(false);
        statusBar.apply();
        setContentView(R.layout.activity_base_camera_main);
        findViewById(R.id.im_back).setOnClickListener(v -> {
            finish();
        });
        // initAr runs before initGlSurfaceView, so the controller already exists when the surface
        // callbacks and the touch listener first use it.
        initAr();
        initGlSurfaceView();
        bindClickListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logAr(" onDestroy");
        // Releases the controller and then the camera preview.
        releaseController();
    }

    @Override
    public void onPause() {
        super.onPause();
        logAr(" onPause");
        // The scene is paused before the controller, and onResume resumes them in the same order.
        if (controller != null) {
            controller.pauseScene();
            controller.pause();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera preview is restarted on resume only once the controller has handed over its input
        // texture.
        if (surfaceTexture != null) {
            setupCameraPreview(surfaceTexture, false);

        }
        if (controller != null) {
            controller.resumeScene();
            controller.resume();

        }
    }

    protected void bindClickListeners() {
        findViewById(R.id.bdar_titlebar_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the camera tells the AR input the new facing and rebuilds the camera preview
                // with reset=true, which uses the overload without a display rotation.
                useFrontCamera = !useFrontCamera;
                if (input != null) {
                    input.setFrontCamera(useFrontCamera);
                }
                setupCameraPreview(surfaceTexture, true);
            }
        });

        findViewById(R.id.im_tipes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showTipsDialog();
            }
        });
    }

    private void showTipsDialog() {
        new CameraTipsDialog(this).show();
    }

    /**
     * Nulling cameraPreview makes the next setupCameraPreview build a new one.
     */
    private void releaseCameraPreview() {
        if (cameraPreview != null) {
            cameraPreview.closeCamera();
            cameraPreview.releaseTexture();
            cameraPreview = null;
        }
    }

    /**
     * Clears controller so the touch listener and onPause/onResume skip it after release; the
     * cameraPreview is released afterwards as well.
     */
    protected void releaseController() {
        if (controller != null) {
            controller.release();
            controller = null;
        }
        releaseCameraPreview();
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void initGlSurfaceView() {
        logAr(" Step 2 initGlSurfaceView");
        surfaceView = findViewById(R.id.surface_view);
        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch is consumed only when a controller exists and it reports the event as
                // handled.
                return controller != null && controller.onTouch(surfaceView, event);
            }
        });
        surfaceView.getHolder().addCallback(surfaceCallback);
    }

    protected void logAr(String message) {
        // Logs at error level, tagged with the runtime class name so each subclass gets its own
        // tag.
        Log.e(getClass().getName(), " ARLog :" + message);
    }


    protected void setTakePictureVisible(boolean visible) {
        findViewById(R.id.take_picture_div).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void setTipsVisible(boolean visible) {
        findViewById(R.id.im_tipes).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void onControllerAttached(DuMixController cameraController) {

    }

    /**
     * By default this turns off face, beauty and makeup filters and texture IO. initAr has already
     * set the model path before calling this, so an override that skips super still keeps it.
     */
    protected void configureParams(DefaultParams defaultParams) {
        defaultParams.setUseFaceFilter(false);
        defaultParams.setUseBeautyFilter(false);
        defaultParams.setUseMakeupFilter(false);
        defaultParams.setUseTextureIO(false);
        defaultParams.setFaceAlgoModelPath(
                "file:///android_asset/arresource/faceModels/");

    }

    /**
     * Reuses the camera preview if present, otherwise creates it, then configures camera facing (1
     * front, 0 back) at 1280x720 and binds the given texture.
     */
    private void setupCameraPreview(SurfaceTexture surfaceTexture, boolean reset) {
        if (cameraPreview == null) {
            cameraPreview = new CameraPreview();

        }
        // Closing first lets the same preview be reused on a camera switch or on resume without
        // opening a second camera.
        cameraPreview.closeCamera();
        // The display rotation is passed only when reset is false, meaning on surface creation,
        // resume or texture attach.
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        if (reset) {
            cameraPreview.openCamera(useFrontCamera ? 1 : 0, 1280, 720);
        } else {
            cameraPreview.openCamera(useFrontCamera ? 1 : 0, 1280, 720, rotation);
        }

        cameraPreview.bindPreviewTexture(surfaceTexture);

        cameraPreview.startPreview();
    }

    protected void initAr() {
        logAr(" Step 1 initAR");
        DefaultParams defaultParams = new DefaultParams();
        defaultParams.setFaceAlgoModelPath(
                "file:///android_asset/arresource/faceModels/");
        configureParams(defaultParams);
        // The controller is created with the application context rather than the activity.
        controller = DuMixController.getInstance(getApplicationContext(),
                defaultParams);
        onControllerAttached(controller);
        // When the controller attaches its input texture, it is stored and the camera preview is
        // started on it. onResume reuses that same texture later.
        controller.setStateListener(new DuMixStateListener() {


            @Override
            public void onInputSurfaceTextureAttach(SurfaceTexture texture) {
                surfaceTexture = texture;

                setupCameraPreview(surfaceTexture, false);

            }
        });
        // Runs after the controller and its listener are in place.
        ArDataFolder.create(getApplicationContext());

    }

}

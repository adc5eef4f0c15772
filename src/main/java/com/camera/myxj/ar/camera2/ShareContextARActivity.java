package com.camera.myxj.ar.camera2;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.support.v4.car.DuMixArController;
import android.support.v4.car.FrameRenderer;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.baidu.ar.DuMixController;
import com.baidu.ar.filter.FilterParam;
import com.camera.myxj.ar.view.PromptView;
import com.mirenor.mclibrary.app.ActivityStack;
import com.mirenor.mclibrary.basic.ArDataPaths;
import com.mirenor.mclibrary.utils.LogUtils;
import com.siji.camer.sc.R;

/**
 * Shows a shared AR case. The GL thread drives rendering through frameRenderer, camera frames
 * trigger requestRender, and prompt actions arrive on the UI thread.
 */
public class ShareContextARActivity extends BaseARActivity implements FrameRenderer.RenderHook, SurfaceTexture.OnFrameAvailableListener {
    private static final String TAG = "ShareContextARActivity";
    private FrameRenderer frameRenderer;

    private DuMixArController arController;
    private boolean wasPaused = false;

    private void closeCamera() {
        if (cameraSession != null) {
            cameraSession.release();
        }
    }

    private DuMixArController.ArLifecycleListener controllerListener = new DuMixArController.ArLifecycleListener() {

        @Override
        public void onSetup(boolean ready) {
            LogUtils.logDebug(TAG, "onSetup: result " + ready);
            DuMixController controller = arController.getController();
            if (ready && controller != null) {
                controller.updateFilterCase(ArDataPaths.arFilterInitPath);
                controller.updateFilterCase(ArDataPaths.defaultFacePath);
                controller.updateFilter(FilterParam.LutFilter.lutFile, ArDataPaths.beautySkinPath);
                controller.updateFilter(FilterParam.LutFilter.lutIntensity, 0.5f);
                controller.updateFilter(FilterParam.TuneColorFilter.contrast,1.2f);
            }
        }

        @Override
        public void onRelease() {
            LogUtils.logInfo(TAG, "DuMixController onRelease");
        }

        @Override
        public void onCaseCreate(boolean success) {
        }

        @Override
        public void onCaseDestroy() {
        }

        @Override
        public void onError(int errorType, String errorMessage, String errorExtra) {
            LogUtils.logInfo(TAG, "errorMessage = " + errorMessage + " extra = " + errorExtra);
        }
    };


    private void initViews() {
        glSurfaceView = findViewById(R.id.bdar_gl_surface_view);

        // The GLES version has to be chosen before setRenderer on the next lines. Keeping the EGL
        // context across onPause lets onResume go on with the same GL objects instead of
        // rebuilding them.
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setPreserveEGLContextOnPause(true);

        // Passing this as the RenderHook means the renderer calls back into onTargetReady and
        // acceptSize from its GL thread. The renderer needs the input size and rotation before the
        // surface is created.
        frameRenderer = new FrameRenderer(this, getIntent().getExtras(), controllerListener, this);
        frameRenderer.setFrameInfo(inputWidth, inputHeight, (int) rotation);

        glSurfaceView.setRenderer(frameRenderer);

        promptView = findViewById(R.id.bdar_prompt_view);
        promptView.setTakePictureEnabled(true);
        promptView.setPreviewMode(isVideoInput);
        promptView.setOnPromptListener(new PromptView.PromptListener() {
            @Override
            public void onPromptAction(int actionId) {
                handlePromptAction(actionId);
            }
        });
        // Before onTargetReady has stored a controller, the listener returns false, so touches are
        // not consumed.
        glSurfaceView.setOnTouchListener((v, event) -> arController != null && arController.handleTouch(v, event));
    }

    /**
     * The surface ratio is compared with the camera ratio, inverted when rotation is 90 or 270,
     * within a 0.01 tolerance. For example, input 1280x720 at rotation 90 on a 720x1280 surface
     * gives 1280/720 against 1280/720, which matches. A mismatch posts a layout change to the UI
     * thread, because this is reached through acceptSize.
     */
    private boolean isAspectMatched(int width, int height) {
        boolean isMatched;
        if (rotation == 90 || rotation == 270) {
            isMatched = Math.abs(height * 1.f / width - inputWidth * 1.f / inputHeight) < 0.01;
        } else {
            isMatched = (Math.abs(width * 1.f / height - inputWidth * 1.f / inputHeight) < 0.01);
        }

        if (!isMatched) {
            runOnUiThread(() -> updatePreviewLayout(width, height));
        }

        return isMatched;
    }

    /**
     * The view is resized to the camera's aspect ratio and centred. If the GL view is GONE,
     * nothing is resized.
     */
    private void updatePreviewLayout(int width, int height) {
        View renderView;
        if (glSurfaceView.getVisibility() != View.GONE) {
            renderView = glSurfaceView;
        } else {
            renderView = null;
        }

        int w = inputWidth;
        int h = inputHeight;
        // For a portrait rotation the frame is treated as inputHeight wide and inputWidth tall.
        if (rotation == 90 || rotation == 270) {
            w = inputHeight;
            h = inputWidth;
        }

        int lw = 0;
        int lh = 0;
        // A landscape frame always fills the width. A portrait frame fills the width if it is
        // relatively wider than the view, otherwise it fills the height. For example, a 720x1280
        // frame in a 1080x2160 view gives 0.5625 > 0.5, so the result is 1080x1920. In a 1080x1920
        // view the ratios are equal, so the else branch gives 1080x1920.
        if (w > h) {
            lh = (int) (h * width * 1.f / w);
            lw = width;
        } else if (w * 1.f / h > width * 1.f / height) {
            lw = width;
            lh = (int) (h * width * 1.f / w);
        } else {
            lw = (int) (w * height * 1.f / h);
            lh = height;
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(lw,
                lh);

        lp.gravity = Gravity.CENTER;
        if (renderView != null) {
            renderView.setLayoutParams(lp);
        }
    }

    /**
     * Only the ids 2, 3 and 4 do anything. Any other id is ignored.
     */
    private void handlePromptAction(int actionId) {
        switch (actionId) {
            case 3:
                savePicture();
                break;
            case 2:
                onBackPressed();
                break;
            case 4:
                openAlbum();
                break;
            default:
                break;
        }
    }

    private void savePicture() {
        // The renderer saves the next frame it draws on the GL thread, then calls back, so the
        // toast follows the save.
        frameRenderer.setFrameAvailableListener(() -> {
            runOnUiThread(() -> showToast("保存成功"));
        });
    }


    /**
     * The GL view is paused before the renderer is released so that no frame draws into freed
     * resources. Going back starts DuMixARActivity and then finishes this one.
     */
    @Override
    public void onBackPressed() {
        LogUtils.logInfo(TAG, "onBackPressed");
        if (frameRenderer != null) {
            glSurfaceView.onPause();
            frameRenderer.release();
        }
        startActivity(new Intent(this, DuMixARActivity.class));
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_context);
        initViews();
        // Existing DuMixARActivity instances are finished here, because onBackPressed starts a new
        // one.
        ActivityStack.getInstance().finishActivitiesByClass(DuMixARActivity.class);
    }

    /**
     * These are the same pause-then-release steps as in onBackPressed. They cover exits that do
     * not go through the back key.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (frameRenderer != null) {
            glSurfaceView.onPause();
            frameRenderer.release();
        }
    }

    /**
     * Each camera frame schedules one render. This listener is registered in onTargetReady.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (glSurfaceView != null) {
            glSurfaceView.requestRender();
        }
    }

    @Override
    protected void onPause() {
        // The order is GL view, then AR controller, then camera. After a pause, the renderer
        // receives no new frames from a closed session.
        super.onPause();
        LogUtils.logInfo(TAG, "onPause");
        if (glSurfaceView != null) {
            glSurfaceView.onPause();
        }
        if (arController != null) {
            arController.pause();
        }

        // The flag tells onResume to restart the camera, because closeCamera below closes the
        // session on every pause.
        wasPaused = true;
        closeCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.logInfo(TAG, "onResume");
        if (glSurfaceView != null) {
            glSurfaceView.onResume();
        }
        if (arController != null) {
            arController.resume();
        }

        // The preview is restarted on the renderer's existing texture, because the camera was
        // closed in onPause. On the first resume after onCreate the flag is false, so the preview
        // is started by onTargetReady instead.
        if (wasPaused) {
            wasPaused = false;
            startPreview(frameRenderer.getSurfaceTexture());
        }
    }

    @Override
    protected void disableOrientationListener() {
        super.disableOrientationListener();
        if (arController != null) {
            arController.releaseResources();
        }
        releaseCameraSession();
        finish();
    }

    @Override
    protected boolean isLightStatusBar() {
        return true;
    }

    @Override
    protected boolean shouldInitStatusBar() {
        return true;
    }

    @Override
    public void onTargetReady(DuMixArController arController, SurfaceTexture surfaceTexture) {
        this.arController = arController;
        LogUtils.logDebug(TAG, "onSurfaceCreated ");
        arController.attachContext();
        if (surfaceTexture != null) {
            surfaceTexture.setOnFrameAvailableListener(this);
            startPreview(surfaceTexture);
        }
        //refresh UI when opengl context is created
        runOnUiThread(() -> promptView.setDuMixController(arController.getController(), isVideoInput));
    }

    @Override
    public boolean acceptSize(int width, int height) {
        LogUtils.logDebug(TAG, "onSurfaceChanged width = " + width + ", height = " + height);
        return isAspectMatched(width, height);
    }

    private void startPreview(SurfaceTexture surfaceTexture) {

        closeCamera();
        Display display = getWindowManager().getDefaultDisplay();
        // This local value is the display's current rotation and hides the field of the same name.
        // Only the camera configuration uses it.
        int rotation = display.getRotation();
        cameraSession.configure(0, inputWidth, inputHeight, rotation);
        cameraSession.setPreviewTexture(surfaceTexture);
        // Camera errors can arrive off the UI thread, so the toast is posted to it.
        cameraSession.setErrorListener((what, msg) -> {
            runOnUiThread(() -> Toast.makeText(getApplicationContext(), "打开失败", Toast.LENGTH_LONG).show());
        });
        cameraSession.start();
    }
}

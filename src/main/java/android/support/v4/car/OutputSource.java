package android.support.v4.car;

import android.content.Context;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.Bundle;

/**
 * The frame pipeline's output: hands the input frame texture to the DuMix AR engine and gives back
 * the texture the engine drew into. The engine is made on the GL thread, sharing its EGL context.
 */
public class OutputSource implements FrameRenderer.FrameSink {

    private final Context context;
    private final boolean singleFrame;
    private final DuMixArController.ArLifecycleListener lifecycleListener;
    private DuMixArController arController;
    private int width;
    private int height;
    private int rotation;
    private int outputTextureId = -1;
    private boolean setUp;

    public OutputSource(Context context, Bundle bundle, DuMixArController.ArLifecycleListener lifecycleListener) {
        this.context = context;
        // A picked file (input type 2) is one still frame; the camera streams.
        singleFrame = 2 == bundle.getInt("input_type");
        this.lifecycleListener = lifecycleListener;
    }

    public DuMixArController getRenderTarget() {
        return arController;
    }

    @Override
    public void configure(int width, int height, int rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        if (arController == null) {
            arController = new DuMixArController(context, singleFrame, EGL14.eglGetCurrentContext());
        }
    }

    /** The surface's size: the engine draws into a texture of it. */
    @Override
    public void setSize(int width, int height) {
        outputTextureId = GlHelper.createTexture(GLES20.GL_TEXTURE_2D, width, height);
        arController.updatePreview(width, height, outputTextureId);
    }

    /** Feeds the input frame to the engine (set up on the first one) and renders it. */
    @Override
    public int updateTexture(int textureIdIn, int framebufferId) {
        if (textureIdIn == -1 || outputTextureId == -1) {
            return -1;
        }
        arController.updateCameraSize(width, height, rotation, textureIdIn);
        if (!setUp) {
            setUp = true;
            arController.setLifecycleListener(lifecycleListener);
        }
        arController.renderFrame();
        return outputTextureId;
    }

    @Override
    public void onRelease() {
        if (arController != null) {
            arController.releaseResources();
        }
        outputTextureId = -1;
    }
}

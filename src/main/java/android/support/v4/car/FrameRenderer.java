package android.support.v4.car;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.mirenor.mclibrary.utils.LogUtils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * This class reads frames from a texture and render them onscreen as well as notifying any client
 * that they want to read the screen.
 */
public class FrameRenderer implements GLSurfaceView.Renderer {

    /**
     * Interface used to notify that there is a frame available to be processed by the
     * OverlayRenderer.
     */
    public interface FrameAvailableListener {
        /** Notifies that a new frame is available. */
        void onFrameAvailable();
    }

    /** Interface used to permit hooking into the rendering path. */
    public interface RenderHook {
        /** Notifies when the render target has been created. */
        void onTargetReady(DuMixArController renderTarget,
                SurfaceTexture surfaceTexture);
        /** Returns whether the RenderTarget should be resized. */
        boolean acceptSize(int width, int height);
    }

    private static final String TAG = "FrameRenderer";

    private SurfaceTexture surfaceTexture;

    private int frameWidth = 0;
    private int frameHeight = 0;
    private int viewWidth;
    private int viewHeight;
    private int rotation = 0;
    private boolean ignoreRotation;
    private int frameCount = 0;

    private int framebufferId = -1;
    private int outputTextureId;

    private FrameSink inputSink;
    private FrameSink outputSink;

    private boolean released = false;

    private TextureDrawer textureDrawer;
    private RenderHook renderHook;

    private TextureCapture overlayRenderer;
    private boolean frameAvailable = false;
    private FrameAvailableListener frameAvailableListener;

    private Context context;

    private final boolean isExternalInput;

    /**
     * Interface used to access the texture from which this class will read frames.
     */
    public interface FrameSink {
        /**
         * Updates the texture.
         *
         * @param textureIdIn  Texture id for input.
         * @param framebufferId The renderer's framebuffer to draw through.
         * @return The output texture id.
         */
        int updateTexture(int textureIdIn, int framebufferId);

        /** Sets the texture size. */
        void setSize(int width, int height);

        /** Configures the texture. */
        void configure(int width, int height, int rotation);

        /** Releases the texture. */
        void onRelease();
    }

    /**
     * Creates a new FrameRenderer
     *
     * @param context The context.
     * @param bundle Bundle with the renderer configuration.
     * @param surfaceListener Listener passed on to the output sink.
     * @param renderHook An optional render hook.
     */
    public FrameRenderer(Context context, Bundle bundle,
            DuMixArController.ArLifecycleListener surfaceListener, RenderHook renderHook) {

        this.context = context;
        isExternalInput = 2 == bundle.getInt("input_type");

        inputSink = new PreFrameProcessor(bundle);
        outputSink = new OutputSource(context, bundle, surfaceListener);

        this.renderHook = renderHook;
        if (isExternalInput) {
            overlayRenderer = new TextureCapture();
        }
    }

    /** Release FrameRenderer class resources. */
    public void release() {
        // Set first so any later onDrawFrame returns before touching the sinks or textures
        // released below.
        this.released = true;
        inputSink.onRelease();
        outputSink.onRelease();
        renderHook = null;

        GlHelper.deleteFramebuffer(framebufferId);
        framebufferId = -1;
        // outputTextureId is the last id drawn to screen, recorded in drawTextureToScreen.
        GlHelper.deleteTexture(outputTextureId);
        textureDrawer = null;

        // overlayRenderer exists only for external input, so every use of it is guarded by this
        // flag.
        if (isExternalInput) {
            overlayRenderer.release();
        }
    }

    /**
     * Updates class information about the frame.
     *
     * @param width the new width
     * @param height the new height
     * @param rotation the current display rotation
     */
    public void setFrameInfo(int width, int height, int rotation) {
        this.frameWidth = width;
        this.frameHeight = height;
        this.rotation = rotation;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (released) {
            return;
        }
        LogUtils.logDebug(TAG, "onDrawFrame");

        int outputTexId = -1;
        // The input sink receives -1 as its input id and the renderer's own framebuffer as the output
        // target; its return value feeds the output sink.
        outputTexId = inputSink.updateTexture(outputTexId, framebufferId);

        // On the first frame with a SurfaceTexture input, the output update is skipped
        if (frameCount != 0 || surfaceTexture == null) {
            outputTexId = outputSink.updateTexture(outputTexId, framebufferId);
        } else {
            // frameCount only changes here, so the output update is skipped just once; every later
            // frame takes the branch above.
            ++frameCount;
        }

        // Copies the output image to the main surface.
        drawTextureToScreen(outputTexId);

        // Only external input has the overlay that reads the frame. There frameAvailable stays
        // true until the overlay reports a successful update, so the update is retried on each
        // frame and the listener fires once per setFrameAvailableListener call.
        if (frameAvailable && isExternalInput) {
            if (overlayRenderer.captureTexture(context, StorageUtils.getImageSaveDir(), outputTexId)) {
                frameAvailable = false;
                frameAvailableListener.onFrameAvailable();
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Repeated callbacks with the same size are ignored; the size is stored before the hook
        // check, so a size the hook rejects is not offered again.
        if (viewWidth == width && viewHeight == height) {
            return;
        }

        viewWidth = width;
        viewHeight = height;

        LogUtils.logDebug(TAG, "onSurfaceChanged width = " + width + ", height = " + height);

        PreFrameProcessor inputSource = (PreFrameProcessor) inputSink;
        if (isExternalInput) {
            // For external input the viewport follows the input frame size rather than the view
            // size.
            GLES20.glViewport(0, 0, inputSource.getWidth(), inputSource.getHeight());
        } else {
            GLES20.glViewport(0, 0, width, height);
        }
        // Without a hook, or when the hook declines, the sinks and drawer keep their previous
        // size.
        if (renderHook != null ? !renderHook.acceptSize(width, height) : true) {
            return;
        }
        outputSink.setSize(width, height);

        if (textureDrawer != null) {
            textureDrawer.setSize(width, height);
        }

        if (isExternalInput) {
            // The overlay is sized to the input frame, matching the viewport set above.
            overlayRenderer.setSize(inputSource.getWidth(), inputSource.getHeight());
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        LogUtils.logDebug(TAG, "onSurfaceCreated");

        // Initialize textures and FrameSinks for read and write.
        if (framebufferId == -1) {
            framebufferId = GlHelper.createFramebuffer();
        }

        if (textureDrawer == null) {
            textureDrawer = new TextureDrawer(GLES20.GL_TEXTURE_2D, 1);
        }

        int finalFrameWidth = frameWidth;
        int finalFrameHeight = frameHeight;
        int finalRotation = rotation;
        // Unless rotation is ignored, a 90 or 270 degree frame has its sides swapped and is passed
        // on as unrotated. For example, 1280x720 at 90 becomes 720x1280 with rotation 0.
        if (!ignoreRotation) {
            if (finalRotation == 90 || finalRotation == 270) {
                finalFrameWidth = frameHeight;
                finalFrameHeight = frameWidth;
            }
            finalRotation = 0;
        }
        inputSink.configure(finalFrameWidth, finalFrameHeight, finalRotation);

        // Read after configure, which is where the input sink sets up its SurfaceTexture; until
        // the first onSurfaceCreated this field is null.
        surfaceTexture = ((PreFrameProcessor) inputSink).getSurfaceTexture();

        inputSink.setSize(finalFrameWidth, finalFrameHeight);

        outputSink.configure(finalFrameWidth, finalFrameHeight, finalRotation);

        if (renderHook != null) {
            // The hook is notified only after both sinks are configured, so the render target and
            // surface texture are ready for use.
            renderHook.onTargetReady(((OutputSource) outputSink).getRenderTarget(), surfaceTexture);
        }
    }

    /**
     * Returns the surface texture where the image source is projected onto.
     *
     * <p/>The surface texture is available upon onSurfaceCreated().
     *
     * @return the surface texture to which the image source projects
     */
    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    /** Sets the listener to be notified when a new frame is available to read (external input only). */
    public void setFrameAvailableListener(FrameAvailableListener frameAvailableListener) {
        // Marks a pending read for the next frame that the overlay accepts in onDrawFrame.
        frameAvailable = true;
        this.frameAvailableListener = frameAvailableListener;
    }

    /** Render the final output image onscreen. */
    private void drawTextureToScreen(int outputTexId) {
        LogUtils.logDebug(TAG, "textureToScreen outputTexId = " + outputTexId);
        // Skips drawing when no sink produced a texture or when the drawer is absent after
        // release.
        if (outputTexId != -1 && textureDrawer != null) {
            outputTextureId = outputTexId;
            textureDrawer.draw(TextureType.DEFAULT, null, outputTexId, 0);
        }
    }
}

/*
 * Prepares a source texture for each frame of a FrameRenderer. configure makes an input texture
 * sized to the frame and fills it from an image file (input_type 2, the default) or through a
 * SurfaceTexture bound to it. setSize makes the output texture and sizes the drawer, and
 * updateTexture draws the input into that texture through the given framebuffer and returns its
 * id. setSize needs the drawer that configure creates, so configure must run first; onRelease
 * deletes both textures and the SurfaceTexture.
 */
package android.support.v4.car;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import com.mirenor.mclibrary.utils.LogUtils;

public class PreFrameProcessor implements FrameRenderer.FrameSink {
    private SurfaceTexture surfaceTexture;
    private TextureDrawer filter;
    private int inputWidth;
    private int fboTextureId = -1;
    private int width;
    private int height;
    private int outputTextureId;
    /**
     * Texture-coordinate transform for the drawer: identity for image input, replaced by the
     * SurfaceTexture's matrix on each frame when one exists.
     */
    private float[] transformMatrix = new float[16];
    private String inputPath;
    private int inputType;
    private int inputHeight;

    public PreFrameProcessor(Bundle parameters) {
        LogUtils.logDebug("PreFrameProcessor", "PreFrameProcessor");
        Matrix.setIdentityM(transformMatrix, 0);
        inputPath = parameters.getString("input_path");
        inputType = parameters.getInt("input_type", 2);
    }

    @Override
    public int updateTexture(int inputTextureId, int frameBuffer) {
        // This clears whatever framebuffer is bound on entry, before the target texture is
        // attached below.
        GLES20.glClearColor(1.0f, 1.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        if (surfaceTexture != null) {
            // Latches the newest queued frame into the external texture and fetches its transform;
            // image input skips this, so the matrix stays identity.
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(transformMatrix);
        }
        // Nothing is drawn until setSize has made the target texture and configure has made the
        // drawer; the current id, possibly -1, is returned unchanged.
        if (fboTextureId == -1 || filter == null) {
            return fboTextureId;
        }
        if (outputTextureId != -1) {
            LogUtils.logDebug("PreFrameProcessor",
                    "onProcessFrame inputTextureId = " + inputTextureId + ", fboId = " + frameBuffer);
            // The target texture goes onto the given framebuffer so the draw below writes into it.
            GlHelper.attachTexture(fboTextureId, GLES20.GL_TEXTURE_2D, frameBuffer);
            if (surfaceTexture != null) {
                filter.draw(TextureType.EXTERNAL_OES, transformMatrix, outputTextureId, frameBuffer);
            } else {
                filter.draw(TextureType.TEXTURE_2D, transformMatrix, outputTextureId, frameBuffer);
            }
        }
        return fboTextureId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    @Override
    public void configure(int width, int height, int rotation) {
        LogUtils.logDebug("PreFrameProcessor",
                "onSurfaceCreated");
        inputHeight = height;
        inputWidth = width;

        // Type 2 is an image file uploaded to a plain 2D texture; any other value uses an external
        // OES texture fed by a SurfaceTexture.
        int inputTextureType = (inputType == 2
                ? GLES20.GL_TEXTURE_2D : GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        // The frame's width and height are the size of the input texture; any texture from an
        // earlier configure is deleted first.
        outputTextureId = recreateTexture(
                inputWidth, inputHeight, outputTextureId, inputTextureType);

        // The drawer is made once and kept across reconfigures, so the first configure fixes its
        // texture type; its second argument is 1 for image input, 0 otherwise.
        if (filter == null) {
            filter = new TextureDrawer(inputTextureType, inputType == 2 ? 1 : 0);
        }
        if (inputType == 2) {
            loadImage(inputPath, outputTextureId);
        } else {
            initSurfaceTexture(outputTextureId);
        }
    }

    @Override
    public void onRelease() {
        GlHelper.deleteTexture(fboTextureId);
        GlHelper.deleteTexture(outputTextureId);
        // Resetting to -1 and nulling the drawer makes updateTexture return early until configure
        // and setSize run again.
        fboTextureId = -1;
        outputTextureId = -1;
        filter = null;

        if (surfaceTexture != null) {
            surfaceTexture.setOnFrameAvailableListener(null);
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    @Override
    public void setSize(int width, int height) {
        LogUtils.logDebug("PreFrameProcessor",
                "onOutputSizeChanged width = " + width + ", height = " + height);
        // Swaps in a 2D texture of the new output size; the drawer must already exist, so calling
        // this before the first configure throws on the null drawer.
        fboTextureId = recreateTexture(width, height, fboTextureId, GLES20.GL_TEXTURE_2D);
        filter.setSize(width, height);
    }

    private void initSurfaceTexture(int textureId) {
        // A later configure has deleted the texture the old SurfaceTexture fed, so that one is
        // released and a new one made on the new texture id.
        if (surfaceTexture != null) {
            surfaceTexture.setOnFrameAvailableListener(null);
            surfaceTexture.release();
        }
        surfaceTexture = new SurfaceTexture(textureId);
    }

    /**
     * The old texture is deleted before the new one is made, so each field holds one texture; the
     * caller stores the returned id.
     */
    private int recreateTexture(int width, int height, int textureId, int target) {
        GlHelper.deleteTexture(textureId);
        return GlHelper.createTexture(target, width, height);
    }

    /**
     * Returns without uploading on an empty path, a -1 id or a file that does not decode.
     */
    public void loadImage(String path, int textureId) {
        if (TextUtils.isEmpty(path) || textureId == -1) {
            return;
        }

        int orientation = BitmapUtils.readOrientation(path);

        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // Adding 360 before the modulo maps -90 to 270 and both 360 and -360 to 0, so only a
        // non-zero angle triggers rotation.
        if (((orientation + 360) % 360) != 0) {
            if (bitmap != null) {
                final Bitmap target = BitmapUtils.rotateBitmap(bitmap, orientation);
                // The decoded source is recycled and the rotated result is used from here on.
                bitmap.recycle();
                bitmap = target;
            }
        }
        if (bitmap == null) {
            return;
        }
        // Size comes from readSize on the file, not from the decoded bitmap; on null, width and
        // height keep earlier values, 0 before any image.
        int[] sizes = BitmapUtils.readSize(path);
        if (sizes != null) {
            width = sizes[0];
            height = sizes[1];
        }
        GlHelper.uploadBitmap(textureId, bitmap);
    }
}

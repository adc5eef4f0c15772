/*
 * Saves a GL texture as an image file. It attaches the texture to a framebuffer that it creates
 * lazily and reuses, reads the pixels back at the size set earlier, flips them and writes the
 * bitmap. Call setSize before capturing and release when done, on the thread that holds the GL
 * context.
 */
package android.support.v4.car;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;

import com.mirenor.mclibrary.utils.LogUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class TextureCapture {

    /**
     * -1 means no framebuffer yet.
     */
    private int framebufferId = -1;
    private int width = 0;
    private int height = 0;

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void release() {
        if (framebufferId != -1) {
            GlHelper.deleteFramebuffer(framebufferId);
            framebufferId = -1;
        }
    }

    public boolean captureTexture(Context context, String saveDir, int fromTextureId) {
        if (framebufferId == -1) {
            framebufferId = GlHelper.createFramebuffer();
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, fromTextureId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
                fromTextureId, 0);
        // An incomplete framebuffer is unbound and false is returned before any pixels are read.
        if (GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER) != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            LogUtils.logError("TextureSaveHelper", "framebuffer not complete");
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            return false;
        }

        // Each RGBA pixel takes four bytes, so a 640x480 size needs 1,228,800 bytes.
        ByteBuffer pixelBuffer = ByteBuffer.allocateDirect(width * height * 4);
        ((Buffer) pixelBuffer).position(0);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
        Bitmap rgbBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        rgbBitmap.copyPixelsFromBuffer(pixelBuffer);

        Matrix matrix = new Matrix();
        // A horizontal mirror followed by a 180-degree rotation makes a vertical flip, which turns
        // GL's bottom-up rows into the bitmap's top-down order.
        matrix.setScale(-1, 1);
        matrix.postRotate(180f);
        Bitmap saveBitmap = Bitmap.createBitmap(rgbBitmap, 0, 0, rgbBitmap.getWidth(), rgbBitmap.getHeight(), matrix,
                true);
        boolean saved = BitmapUtils.saveBitmap(context, saveDir, saveBitmap, 100);
        // Both bitmaps are recycled whatever the save result.
        rgbBitmap.recycle();
        saveBitmap.recycle();

        // Binding framebuffer 0 restores the default target for later drawing.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return saved;
    }
}

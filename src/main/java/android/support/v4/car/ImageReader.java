package android.support.v4.car;

import android.view.Surface;

import androidx.camera.core.CloseableImage;

import java.util.concurrent.Executor;

/**
 * Source of images that exposes the {@link android.view.Surface} it reads from.
 */
public interface ImageReader {

    /**
     * Callback interface for being notified that a new image is available.
     */
    public interface OnImageAvailableListener {
        /**
         * Callback that is called when a new image is available from ImageReader.
         *
         * @param reader the ImageReader the callback is associated with.
         */
        void onImageAvailable(ImageReader reader);
    }

    /**
     * Set a listener for image available callbacks, and the executor on which the listener should be invoked.
     *
     * @param listener the listener that will be run.
     * @param executor the executor on which the listener should be invoked.
     */
    void setOnImageAvailableListener(OnImageAvailableListener listener,
                                     Executor executor);

    /**
     * Get the next image from the reader.
     *
     * @return The next image from the reader.
     */
    CloseableImage acquireNextImage();

    /**
     * Acquire the latest image from the reader.
     *
     * @return The latest image from the reader.
     */
    CloseableImage acquireLatestImage();


    /**
     * Return the {@link Surface} associated with this
     * {@link ImageReader}.
     *
     * @return The surface associated with this reader.
     */
    Surface getSurface();

    /**
     * Close this ImageReader.
     */
    void close();

    /**
     * Return the width of the images that this ImageReader produces, in
     * pixels.
     *
     * @return The image width.
     */
    int getWidth();

    /**
     * Return the height of the images that this ImageReader produces, in
     * pixels.
     *
     * @return The image height.
     */
    int getHeight();

    /**
     * Returns the format code of the images this reader produces.
     */
    int getImageFormat();

    /**
     * Returns the maximum number of images that can be held at once.
     */
    int getMaxImages();

    /**
     * Releases buffers that are not currently holding an acquired image.
     */
    void discardFreeBuffers();
}

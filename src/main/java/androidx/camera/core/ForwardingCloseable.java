package androidx.camera.core;

/**
 * Wraps an image and forwards its close to it.
 */
abstract class ForwardingCloseable implements CloseableImage {
    protected final CloseableImage image;

    ForwardingCloseable(CloseableImage image) {
        this.image = image;
    }

    /**
     * Synchronized, so concurrent closes reach the wrapped image one at a time.
     */
    @Override
    public synchronized void close() {
        image.close();
    }
}

package androidx.camera.core;

/**
 * An image handed out by a reader; closing it gives its buffer back.
 */
public interface CloseableImage extends AutoCloseable {
    /**
     * Narrows AutoCloseable.close so it throws no checked exception.
     */
    @Override
    void close();
}

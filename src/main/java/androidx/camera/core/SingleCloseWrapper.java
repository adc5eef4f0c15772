package androidx.camera.core;

/*
 * A Closeable that wraps another Closeable so that the underlying Closeable is closed
 * at most once.
 */
final class SingleCloseWrapper extends ForwardingCloseable {
    private boolean closed = false;

    SingleCloseWrapper(CloseableImage underlying) {
        super(underlying);
    }

    @Override
    public synchronized void close() {
        if (!closed) {
            // Set before closing, so a throwing or reentrant close never reaches the underlying
            // resource twice.
            closed = true;
            super.close();
        }
    }
}

package androidx.camera.core;

/**
 * Wraps an image and forwards its close to it.
 */
abstract class ForwardingCloseable implements o0oOqOOQqOqo0Oqq0O0QOoo0oo0o00o {
    protected final o0oOqOOQqOqo0Oqq0O0QOoo0oo0o00o image;

    ForwardingCloseable(o0oOqOOQqOqo0Oqq0O0QOoo0oo0o00o image) {
        this.image = image;
    }

    @Override
    public synchronized void close() {
        image.close();
    }
}

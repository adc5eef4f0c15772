package androidx.camera.core;

/**
 * An image handed out by a reader; closing it gives its buffer back.
 */
public interface o0oOqOOQqOqo0Oqq0O0QOoo0oo0o00o extends AutoCloseable {
    @Override
    void close();
}

package android.support.v4.car;

import io.reactivex.internal.util.ExceptionHelper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * {@link AtomicReference} of {@link Throwable}。
 */
public final class ThrowableHolder extends AtomicReference<Throwable> {
    /**
     * 序列化 id。
     */
    private static final long serialVersionUID = 3949248817947090603L;

    /**
     * 通过 ExceptionHelper 存储异常。
     *
     * @param throwable 待存储的异常。
     * @return 是否存储成功。
     */
    public boolean setThrowable(Throwable throwable) {
        // The holder itself is the AtomicReference handed to ExceptionHelper, so the throwable is
        // not kept in any separate field.
        return ExceptionHelper.addThrowable(this, throwable);
    }

    /**
     * 通过 ExceptionHelper 获取存放的异常。
     *
     * @return 存放的异常。
     */
    public Throwable getThrowable() {
        return ExceptionHelper.terminate(this);
    }
}

package android.support.v4.car;

/**
 * Shared source that completes at once without emitting.
 */
public final class EmptyFlowable extends BaseSource<Object> implements
        ResultCallable<Object> {
    public static final BaseSource<Object> INSTANCE = new EmptyFlowable();

    private EmptyFlowable() {
    }

    @Override
    protected void subscribeActual(FrameObserver<? super Object> s) {
        EmptySubscription.complete(s);
    }

    /**
     * Returning null marks this source as holding no value.
     */
    @Override
    public Object call() {
        return null;
    }
}

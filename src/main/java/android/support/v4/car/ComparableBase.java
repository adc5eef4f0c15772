package android.support.v4.car;

/** Base of the static comparison helpers. */
public abstract class ComparableBase {
}

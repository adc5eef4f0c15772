package android.support.v4.car;

import io.reactivex.functions.BiPredicate;

/**
 * Simple static methods to be called at the start of a method to validate pre-conditions and throw exceptions with
 * meaningful messages or return their arguments on success.
 */
public final class Preconditions {

    /**
     * One shared instance, returned by equalsPredicate for every type argument.
     */
    static final BiPredicate<Object, Object> EQUALS_PREDICATE = new EqualsPredicate();

	/**
	 * Throws a {@link NullPointerException} with the given message, if the argument is {@code null}.
	 *
	 * @param toCheck The argument instance to check
	 * @param errorMessage The message to display
	 * @param <T> The type of the result argument
	 * @return The result argument
	 */
	public static <T> T checkNotNull(final T toCheck, final String errorMessage) {
		// Returns the argument so the check can be used inline in an assignment.
		if (toCheck == null) {
			throw new NullPointerException(errorMessage);
		}
		return toCheck;
	}

    /**
     * Returns {@code true} if {@code x == y}, or {@code x != null} and {@code x.equals(y)}.
     *
     * @param x The left side object
     * @param y The right side object
     * @return {@code true} if equal
     */
    public static boolean equal(final Object x, final Object y) {
        // Two nulls are equal, and a null x never calls equals. Only x's equals is used, so the
        // result is as symmetric as that method.
        return x == y || (x != null && x.equals(y));
    }

    /**
     * Provides a reusable instance of a predicate that always uses the {@link Object#equals(Object)} of its first argument.
     *
     * @param <T> The objects on which the predicate is to be applied
     * @return The predicate instance
     */
    @SuppressWarnings("unchecked")
    public static <T> BiPredicate<T, T> equalsPredicate() {
        //safe because trivial
        return (BiPredicate<T, T>) EQUALS_PREDICATE;
    }

    /**
     * Throws an {@link IllegalStateException} with the given message, if the expression is false.
     */
    public static void checkState(final boolean expression, final String errorMessage) {
        if (!expression) {
            throw new IllegalStateException(errorMessage);
        }
    }

	/**
     * Throws an {@link IllegalArgumentException} with the given message, if the argument is {@code <= 0}.
     *
     * @param toCheck The argument instance to check
     * @param errorMessage The message to display
     * @return The result argument
     */
    public static int checkPositive(final int toCheck, final String errorMessage) {
        // Zero is rejected as well as negatives, for example with the message "count > 0 required
        // but it was 0".
        if (toCheck <= 0) {
            throw new IllegalArgumentException(errorMessage + " > 0 required but it was " + toCheck);
        }
        return toCheck;
    }

    /**
     * Throws an {@link IllegalArgumentException} with the given message, if the argument is {@code <= 0}.
     *
     * @param toCheck The argument instance to check
     * @param errorMessage The message to display
     * @return The result argument
     */
    public static long checkPositive(final long toCheck, final String errorMessage) {
        // A separate long overload, so long arguments are checked without being narrowed to int.
        if (toCheck <= 0) {
            throw new IllegalArgumentException(errorMessage + " > 0 required but it was " + toCheck);
        }
        return toCheck;
    }

    // ***************************** helpers ******************************

    public static int compare(final int x, final int y) {
        // Returns only -1, 0 or 1 and never subtracts. With x - y, x = Integer.MIN_VALUE and y = 1
        // would wrap to a positive result.
        if (x < y) {
            return -1;
        } else if (x > y) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Same as the int version, so Long.MIN_VALUE against 1 still gives -1.
     */
    public static int compare(final long x, final long y) {
        if (x < y) {
            return -1;
        } else if (x > y) {
            return 1;
        } else {
            return 0;
        }
    }

    // ***************************** helper classes ******************************

    static final class EqualsPredicate implements BiPredicate<Object, Object> {

        @Override
        public boolean test(final Object t, final Object u) {
            // Delegates to equal, so two nulls give true and a null first argument never throws.
            return equal(t, u);
        }
    }
}

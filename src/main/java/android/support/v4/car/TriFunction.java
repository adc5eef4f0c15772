package android.support.v4.car;

/**
 * A function that builds one result from three input parameters and may throw an exception.
 */
public interface TriFunction<T1, T2, T3, R> {
	/**
	 * Declares the checked Exception, so callers must catch or rethrow it.
	 */
	R apply(T1 t1, T2 t2, T3 t3) throws Exception;

}

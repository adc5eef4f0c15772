package android.support.v4.car;

/**
 * Runtime exception used to wrap a message and/or a cause.
 */
public final class WrappedException extends RuntimeException {

	/**
	 * Keep this value fixed, because changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructs an <code>WrappedException</code> with the specified detail message.
	 *
	 * @param message the detail message.
	 */
	public WrappedException(String message) {
		super(message);
	}

	/**
	 * Constructs an <code>WrappedException</code> with the specified detail message and cause.
	 *
	 * @param message the detail message.
	 * @param cause the cause.
	 */
	public WrappedException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Constructs an <code>WrappedException</code> with enclosing the given {@code Throwable}.
	 *
	 * @param original The cause of this exception.
	 */
	public WrappedException(Throwable original) {
		super(original);
	}

}

package androidx.camera.core;

/** A runtime exception thrown when an error occurs when making a call to the camera. */
final class CameraRuntimeException extends RuntimeException {
    /**
     * Unchecked, so callers need not declare it; message goes to RuntimeException unchanged.
     */
    CameraRuntimeException(String message) {
        super(message);
    }
}

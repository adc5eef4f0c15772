package androidx.camera.core;

/** An exception thrown when an error occurs while trying to set up the camera. */
public final class CameraSetupException extends Exception {
}

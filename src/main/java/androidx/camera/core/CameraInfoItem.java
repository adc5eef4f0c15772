package androidx.camera.core;

/**
 * Information about one available camera.
 */
public interface CameraInfoItem {
}

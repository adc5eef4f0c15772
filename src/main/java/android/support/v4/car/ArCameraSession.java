package android.support.v4.car;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

/**
 * AR 相机会话: the camera preview (CameraPreview) as the AR screens drive it, with its
 * size, the sensor's rotation and an error report. For a picked file there is no camera: the
 * frame pipeline reads the file itself, and the session stays idle.
 */
public class ArCameraSession extends CameraPreview {

    public interface ErrorListener {
        void onError(int what, String msg);
    }

    private final String filePath;
    private int cameraId;
    private int width = 1280;
    private int height = 720;
    private boolean opened;
    private ErrorListener errorListener;

    public ArCameraSession(String filePath) {
        this.filePath = filePath;
    }

    /** Opens camera cameraId (0 back, 1 front) at the size, turned to the display rotation (Surface.ROTATION_*). */
    public void configure(int cameraId, int width, int height, int displayRotation) {
        // A file session never opens a camera, and width, height and cameraId keep their defaults.
        if (filePath != null) {
            return;
        }
        // The size is kept before the open, so getPreviewSize reports the requested size even when
        // the open fails.
        this.cameraId = cameraId;
        this.width = width;
        this.height = height;
        try {
            openCamera(cameraId, width, height, displayRotation);
            opened = true;
        } catch (RuntimeException e) {
            opened = false;
        }
    }

    public void setPreviewTexture(SurfaceTexture surfaceTexture) {
        // Ignored until configure has opened the camera, so configure must come first.
        if (opened) {
            bindPreviewTexture(surfaceTexture);
        }
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /** Starts the preview; a camera that did not open is reported to the error listener. */
    public void start() {
        if (opened) {
            startPreview();
        } else if (filePath == null && errorListener != null) {
            // Code 1 is the only code sent here; file sessions never report, because they have no
            // camera.
            errorListener.onError(1, "camera " + cameraId + " did not open");
        }
    }

    /** Closes the camera; configure opens it again. */
    public void release() {
        // closeCamera does nothing when no camera is open, so release is harmless after a failed
        // configure.
        closeCamera();
        releaseTexture();
        opened = false;
    }

    /** The preview size: width, then height. */
    public void getPreviewSize(int[] size) {
        size[0] = width;
        size[1] = height;
    }

    /** How far the camera's frames are turned from the screen, in degrees. */
    public int getRotation() {
        // Keeps getCameraInfo from being called with an id the device lacks; 0 means no turn.
        if (filePath != null || Camera.getNumberOfCameras() <= cameraId) {
            return 0;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.orientation;
    }
}

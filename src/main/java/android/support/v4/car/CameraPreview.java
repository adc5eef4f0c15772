package android.support.v4.car;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.IOException;

/**
 * 相机预览: opens a camera by id (1 front, 0 back) at a preview size and streams its frames into
 * the texture the AR engine reads.
 */
public class CameraPreview {
    private Camera camera;
    private SurfaceTexture previewTexture;

    /** 打开相机 */
    public void openCamera(int cameraId, int width, int height) {
        camera = Camera.open(cameraId);
        Camera.Parameters parameters = camera.getParameters();
        // The size must be one the camera supports, or setParameters throws.
        parameters.setPreviewSize(width, height);
        camera.setParameters(parameters);
    }

    /** 打开相机, turning the preview to the display rotation (Surface.ROTATION_*) */
    public void openCamera(int cameraId, int width, int height, int rotation) {
        openCamera(cameraId, width, height);
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // Example: ROTATION_90 is 1, so degrees is 90.
        int degrees = rotation * 90;
        // A front camera is mirrored, so its turn is reversed: orientation 270 at 90 degrees gives
        // (360 - 0) % 360 = 0; a back camera at 90 with 90 gives 0.
        int orientation = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (360 - (info.orientation + degrees) % 360) % 360
                : (info.orientation - degrees + 360) % 360;
        camera.setDisplayOrientation(orientation);
    }

    /** 设置预览纹理 */
    public void bindPreviewTexture(SurfaceTexture surfaceTexture) {
        previewTexture = surfaceTexture;
        try {
            // Before a camera is open, camera is null and this throws.
            camera.setPreviewTexture(surfaceTexture);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** 开始预览 */
    public void startPreview() {
        camera.startPreview();
    }

    /** 关闭相机 */
    public void closeCamera() {
        if (camera != null) {
            // Stops before releasing and clears the field, so a second close does nothing.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** 释放: lets go of the preview texture */
    public void releaseTexture() {
        previewTexture = null;
    }
}

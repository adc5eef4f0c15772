package android.support.v4.car;

/** AR 相机会话工厂: input type 2 is a picked file (no camera), any other type the camera. */
public class ArCameraSessionFactory {

    public static ArCameraSession create(int inputType, String path) {
        // Any type other than 2 drops the path, so the session opens the camera.
        return new ArCameraSession(inputType == 2 ? path : null);
    }
}

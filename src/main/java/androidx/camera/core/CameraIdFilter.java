package androidx.camera.core;

import java.util.LinkedHashSet;

/** Information of available cameras filter. */
public interface CameraIdFilter {

    /**
     * Filters information of available cameras.
     *
     * @param cameraInfos set of information about available camera.
     * @return set of information about available camera, that are matching conditions of this
     * filter.
     */
    LinkedHashSet<CameraInfoItem> filterCameraInfos(
            LinkedHashSet<CameraInfoItem> cameraInfos);
}

package android.support.v4.car;

import android.content.Context;
import android.view.OrientationEventListener;

import com.baidu.ar.DuMixController;

/** Tells the AR engine which way up the device is held, in quarter turns, while enabled. */
public class DeviceOrientationListener extends OrientationEventListener {

    private DuMixController controller;
    /**
     * -1 matches no quarter, so the first reading is always sent.
     */
    private int degrees = -1;

    public DeviceOrientationListener(Context context, DuMixController controller) {
        super(context);
        this.controller = controller;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // ORIENTATION_UNKNOWN comes while the device lies flat; the last sent value stays.
        if (orientation == ORIENTATION_UNKNOWN || controller == null) {
            return;
        }
        // Rounds to the nearest quarter: 44 gives 0, 45 gives 90, and 350 gives 0, since 395 / 90
        // is 4 and 4 % 4 is 0.
        int quarter = ((orientation + 45) / 90 % 4) * 90;
        // Only changes reach the engine, not every sensor event.
        if (quarter != degrees) {
            degrees = quarter;
            controller.setDeviceOrientation(quarter);
        }
    }

    /** Lets go of the controller; call after disable. */
    public void release() {
        controller = null;
    }
}

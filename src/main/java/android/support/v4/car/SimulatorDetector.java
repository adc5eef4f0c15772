/*
 * Reports whether the app runs on an emulator by matching the build fingerprint, model and
 * hardware strings against known emulator markers, and by checking for telephony.
 */
package android.support.v4.car;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Tells an emulator from a phone by its build fields and missing hardware.
 */
public class SimulatorDetector {
    private static final SimulatorDetector INSTANCE = new SimulatorDetector();

    public static SimulatorDetector getInstance() {
        return INSTANCE;
    }

    public boolean detect(Context context) {
        // One match is enough; for example, a fingerprint starting with "generic" returns true. A
        // device without telephony also returns true. The package manager is only queried when no
        // build check matched.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }
}

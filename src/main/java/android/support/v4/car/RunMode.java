package android.support.v4.car;

/**
 * The app's run mode, set once by the application at start.
 */
public class RunMode {

    public enum Mode {
        DEV
    }

    /**
     * Null until set is called; DEV is the only mode there is.
     */
    public static Mode mode;

    public static void set(Mode value) {
        mode = value;
    }
}

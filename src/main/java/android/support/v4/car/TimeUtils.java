package android.support.v4.car;

/** 时间工具 */
public class TimeUtils {

    /** The current time in milliseconds, as text (used as a file name). */
    public static String getTimeStamp() {
        // Two calls in the same millisecond give the same name.
        return String.valueOf(System.currentTimeMillis());
    }

    /** The current time in milliseconds. */
    public static long currentTime() {
        return System.currentTimeMillis();
    }
}

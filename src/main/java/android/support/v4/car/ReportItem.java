package android.support.v4.car;

/**
 * The server's answer to the device id request: the device's code and the id it is known by
 * (empty when the server could not tell the device).
 */
public class ReportItem {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}

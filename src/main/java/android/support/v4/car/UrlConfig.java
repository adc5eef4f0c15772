package android.support.v4.car;

/**
 * Base URLs of the event server, from the setting {@code backend.url}, without a trailing slash
 * (callers append paths such as "/events/report").
 */
public final class UrlConfig {

    public static String getBaseUrl() {
        String url = SystemPropertyHelper.get("backend.url");
        // Only one trailing slash is dropped, so "a//" becomes "a/"; an unset setting gives "".
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /** Delayed reports go to the same server. */
    public static String getDelayBaseUrl() {
        return getBaseUrl();
    }
}

package android.support.v4.car;

import android.app.Application;

/**
 * Stand-in for an ad network SDK that the ad side starts with the application (an ad service, not
 * rebuilt here): it only records the application it was given.
 */
public class FirstAdNetwork {
    public static Application application;

    public static void init(Application app) {
        application = app;
    }
}

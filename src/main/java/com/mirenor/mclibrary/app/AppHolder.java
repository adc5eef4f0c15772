/*
 * Static holder for the Application so code without an Activity can get a Context; App.onCreate
 * sets it, and getContext throws NullPointerException if called earlier.
 */
package com.mirenor.mclibrary.app;

import android.app.Application;
import android.content.Context;

public class AppHolder {
    private static Application application;

    public static Context getContext() {
        return application.getApplicationContext();
    }

    public static void setApplication(Application application) {
        AppHolder.application = application;
    }

    public static Application getApplication() {
        return application;
    }
}

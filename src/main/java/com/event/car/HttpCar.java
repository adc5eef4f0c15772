package com.event.car;

import android.content.Context;

/**
 * Decides whether the event SDK may make an http call: only registered actions are made.
 */
public class HttpCar {
    /**
     * Volatile so the double-checked creation below publishes a fully built instance.
     */
    private static volatile HttpCar instance;

    private HttpCar() {
    }

    public static HttpCar getInstance(Context context) {
        if (instance == null) {
            synchronized (HttpCar.class) {
                if (instance == null) {
                    instance = new HttpCar();
                }
            }
        }
        return instance;
    }

    public boolean checkHttpAction(String action) {
        // Exact string match against the registered actions; with none registered, every action is
        // refused.
        return HttpManager.getInstance().getHttps().contains(action);
    }
}

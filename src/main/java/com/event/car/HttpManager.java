package com.event.car;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The registered http actions of the event SDK (strategy, instant report, delayed report).
 */
public class HttpManager {
    private static final HttpManager INSTANCE = new HttpManager();
    /**
     * Copy-on-write for reads across threads. Duplicates are kept, and the getter returns this
     * live list.
     */
    private final List<String> https = new CopyOnWriteArrayList<>();

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public void addHttp(String action) {
        https.add(action);
    }

    public List<String> getHttps() {
        return https;
    }
}

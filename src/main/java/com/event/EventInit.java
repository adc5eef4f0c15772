/*
 * Initialises an event-reporting library as a process-wide singleton. init validates a Builder,
 * registers default event and HTTP names, calls the listener's register, sets logging and Umeng,
 * collects device info and starts a background task. The task starts after one second and repeats
 * every five minutes. Each run refreshes device info if the cached timestamp is over five minutes
 * old, then reports delayed events. The getters delegate to other singletons, and those using
 * appContext depend on init having set it.
 */
package com.event;

import android.content.Context;
import android.support.v4.car.AppConfig;
import android.support.v4.car.LogConfig;
import android.support.v4.car.SharedPrefManager;
import android.support.v4.car.SystemPropertyHelper;
import android.support.v4.car.UmengHelper;
import android.text.TextUtils;

import com.event.bean.DeviceInfoCollector;
import com.event.car.EventCar;
import com.event.car.EventManager;
import com.event.car.HttpCar;
import com.event.car.HttpManager;
import com.event.exception.InitException;
import com.umeng.commonsdk.UMConfigure;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 事件初始化
 */
public class EventInit {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile EventInit instance;

    private Builder builder;
    /**
     * Set by init from the caller's context and null until then.
     */
    private Context appContext;

    private EventInit() {
    }

    /**
     * 判断信息缓存时间是否过期
     */
    private boolean isCacheExpired() {
        // Epoch milliseconds stored as a string by saveCacheTime.
        String lastCacheTime = SharedPrefManager.getInstance(appContext).getParam("key_info_cache_time");
        if (TextUtils.isEmpty(lastCacheTime)) {
            lastCacheTime = "0";
        }
        // A missing or non-numeric value becomes 0, which always counts as expired; for example
        // "12a" parses as 0.
        long lastCacheTimeMillis = Long.parseLong(TextUtils.isDigitsOnly(lastCacheTime) ?
                lastCacheTime : "0");
        // Expired only after more than five minutes (300000 ms): a time saved at 1000000 is still
        // fresh at 1300000 and expired at 1300001.
        return lastCacheTimeMillis + 5 * 60 * 1000 < System.currentTimeMillis();
    }

    /**
     * 保存缓存时间（注意：这里就进行初始化参数了）
     */
    private void saveCacheTime() {
        // Device info is collected before the timestamp is written, so the stored time marks the
        // last collection.
        DeviceInfoCollector.getInstance().init(appContext);
        SharedPrefManager.getInstance(appContext).
                setParam("key_info_cache_time", String.valueOf(System.currentTimeMillis()));
    }

    public static EventInit getInstance() {
        if (instance == null) {
            synchronized (EventInit.class) {
                if (instance == null) {
                    instance = new EventInit();
                }
            }
        }
        return instance;
    }

    /**
     * 添加默认的事件信息
     */
    private void addDefaultEvents() {
        EventManager.getInstance().addEvent("app_first_networking");
        EventManager.getInstance().addInstantEvent("app_first_networking");
        HttpManager.getInstance().addHttp("http_event_strategy");
        HttpManager.getInstance().addHttp("http_event_instant_report");
        HttpManager.getInstance().addHttp("http_event_delay_report");
    }

    /**
     * 定时刷新过期的设备信息并上报延迟事件
     */
    private void startScheduledTasks() {
        // A single-thread scheduler, so one run never overlaps the next.
        ScheduledExecutorService timer = Executors.newScheduledThreadPool(1);
        timer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Each step has its own try, so a failed refresh still lets delayed events be
                // reported, and no exception escapes run, which would cancel all later runs.
                try {
                    if (EventInit.this.isCacheExpired()) {
                        DeviceInfoCollector.getInstance().init(EventInit.this.appContext);
                    }
                } catch (Exception e) {
                    // ignore
                }
                try {
                    EventCar.getInstance(appContext).reportDelayEvents();
                } catch (Exception e) {
                    // ignore
                }
            }
        }, 1000, 5 * 60 * 1000, TimeUnit.MILLISECONDS);
    }

    public String getCname() {
        return DeviceInfoCollector.getInstance().getValue("cname");
    }

    public EventCar getEventCar() {
        return EventCar.getInstance(appContext);
    }

    public EventManager getEventManager() {
        return EventManager.getInstance();
    }

    public HttpCar getHttpCar() {
        return HttpCar.getInstance(appContext);
    }

    public HttpManager getHttpManager() {
        return HttpManager.getInstance();
    }

    public String getIp() {
        return DeviceInfoCollector.getInstance().getValue("ip");
    }

    public String getProvinceId() {
        return DeviceInfoCollector.getInstance().getValue("provinceId");
    }

    public String getSecret() {
        return DeviceInfoCollector.getInstance().getValue("secret");
    }

    /**
     * If validateBuilder throws, appContext and builder are already assigned but no events are
     * registered and no task is started.
     */
    public void init(Context context, Builder builder) throws InitException {
        this.appContext = context.getApplicationContext();
        this.builder = builder;

        SystemPropertyHelper.setConfig(AppConfig.getConfig());
        validateBuilder();
        addDefaultEvents();
        if (builder.initListener != null) {
            builder.initListener.register();
        }
        LogConfig.debug = builder.debug;
        UMConfigure.setLogEnabled(builder.debug);

        initUmeng(appContext, builder.umAppKey, builder.channel);
        // Collects device info and stamps the time before scheduling, so the first run one second
        // later finds the cache fresh and skips collecting again.
        saveCacheTime();
        startScheduledTasks();
    }

    /**
     * Reports only the first problem found; for the strings, empty counts as missing just like
     * null.
     */
    private void validateBuilder() throws InitException {
        if (builder == null) {
            throw new InitException("Builder is null!");
        } else if (TextUtils.isEmpty(builder.umAppKey)) {
            throw new InitException("UM appKey is null!");
        } else if (TextUtils.isEmpty(builder.channel)) {
            throw new InitException("channel is null!");
        } else if (builder.initListener == null) {
            throw new InitException("initListener is null!");
        }
    }

    public String getAdvertiserId() {
        return SharedPrefManager.getInstance(appContext).getParam("advertiserId");
    }

    /**
     * Setters return the Builder for chaining; every field except debug must be set or init
     * throws.
     */
    public static class Builder {
        private boolean debug;
        private String umAppKey;
        private String channel;
        private InitListener initListener;

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setInitListener(InitListener initListener) {
            this.initListener = initListener;
            return this;
        }

        public Builder setUmAppKey(String umAppKey) {
            this.umAppKey = umAppKey;
            return this;
        }
    }

    private void initUmeng(Context context, String umAppKey, String channel) {
        UmengHelper.getInstance().initUmeng(context, umAppKey, channel);
    }

}

/*
 * Performs one-time startup of ad networks, Umeng analytics, refresh widgets and an event-tracking
 * SDK through one lazily created shared instance. init stores the config and validates it,
 * throwing InitException before any library is touched. It then sets the debug flag, initializes
 * both ad networks, pre-initializes Umeng, runs a pre-init step, installs refresh defaults and
 * starts the event SDK. When the event SDK signals readiness, three steps run in order, and one
 * more step is posted to the main thread three seconds later.
 */
package com.mitano.ad;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.car.AdDelayedStep;
import android.support.v4.car.FirstAdNetwork;
import android.support.v4.car.AdDebug;
import android.support.v4.car.SecondAdNetwork;
import android.support.v4.car.AdStoreKeys;
import android.support.v4.car.AdStore;
import android.support.v4.car.AppChannel;
import android.support.v4.car.AdEventReadySteps;
import android.support.v4.car.AdPreInitStep;
import android.text.TextUtils;

import com.event.EventInit;
import com.event.exception.InitException;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.umeng.commonsdk.UMConfigure;

public class AdSdkInitializer {
    /**
     * Null config is checked first so the field reads below cannot throw NullPointerException;
     * TextUtils.isEmpty rejects both null and "".
     */
    private void checkConfig() throws InitException {
        if (config == null) {
            throw new InitException("Builder is null!");
        }
        if (TextUtils.isEmpty(config.umAppKey)) {
            throw new InitException("UM appKey is null!");
        }

        if (TextUtils.isEmpty(config.className)) {
            throw new InitException("inClassName is null!");
        }
    }

    /**
     * The holder class is initialized on the first call, so the JVM creates INSTANCE once,
     * thread-safely.
     */
    public static AdSdkInitializer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Registers process-wide default factories, so they only affect SmartRefreshLayouts created
     * after this runs.
     */
    private void initRefreshLayouts() {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            layout.setPrimaryColorsId(R.color.gromore_color_99, R.color.gromore_color_33);
            layout.setHeaderInsetStart(-10.0F);
            return new MaterialHeader(context);
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            // Each footer build also clears the static empty-state text, which affects every
            // ClassicsFooter.
            ClassicsFooter footer = new ClassicsFooter(context);
            footer.setSpinnerStyle(SpinnerStyle.Translate);
            //去掉上拉加载的 提示文字
            ClassicsFooter.REFRESH_FOOTER_NOTHING = "";
            footer.setFinishDuration(100);
            return footer;
        });
    }

    public void init(Application application, AdInitConfig config) throws InitException {
        // The config is stored before validation, so a rejected config stays stored after the
        // exception.
        this.config = config;
        checkConfig();
        AdDebug.enabled = this.config.debug;
        FirstAdNetwork.init(application);
        SecondAdNetwork.init(application);
        UMConfigure.preInit(application, config.umAppKey, AppChannel.read());
        AdPreInitStep.run();
        //初始化刷新控件
        initRefreshLayouts();
        //初始化埋点SDK
        initEventSdk(application);
    }

    /**
     * The flag is saved before EventInit.init; if that throws, the flag stays true, the error is
     * only printed, and the delayed step is never scheduled.
     */
    private void initEventSdk(Application application) {
        EventInit.Builder builder = new EventInit.Builder();
        builder.setChannel(AppChannel.read())
                .setUmAppKey(config.umAppKey)
                .setDebug(config.debug)
                .setInitListener(() -> {
                    // The ready steps run first, second, third, in this order.
                    AdEventReadySteps.getInstance().firstStep();
                    AdEventReadySteps.getInstance().secondStep();
                    AdEventReadySteps.getInstance().thirdStep();
                });
        try {
            AdStore.putBoolean("is_event_init", true);
            //初始化事件SDK
            EventInit.getInstance().init(application, builder);
            //3秒后在主线程执行
            new Handler(Looper.getMainLooper()).postDelayed(() ->
                    AdDelayedStep.getInstance().run(), 3000);
        } catch (InitException e) {
            e.printStackTrace();
        }
    }

    /**
     * Initializes the networks without any config or validation, second network first.
     */
    public void initLibraries(Application application) {
        SecondAdNetwork.init(application);
        FirstAdNetwork.init(application);
    }

    /**
     * Example: config null, or channel null or "", returns the stored CHANNEL value; channel "abc"
     * returns "abc".
     */
    public String getChannel() {
        if (config == null) {
            return AdStore.getString(AdStoreKeys.CHANNEL);
        }
        if (TextUtils.isEmpty(config.channel))
            return AdStore.getString(AdStoreKeys.CHANNEL);
        return config.channel;
    }

    private AdSdkInitializer() {
    }

    private static final class InstanceHolder {
        static final AdSdkInitializer INSTANCE = new AdSdkInitializer();
    }

    /**
     * Null until init is called.
     */
    private AdInitConfig config;

    /**
     * Setters return this for chaining; setClassName also persists the name to AdStore right away,
     * even if init later fails.
     */
    public static final class AdInitConfig {
        //渠道名
        private String channel;
        //入口类名
        private String className;
        ///友盟appKey
        private String umAppKey;
        //是否开启调试
        private boolean debug;

        public AdInitConfig setUmAppKey(String umAppKey) {
            this.umAppKey = umAppKey;
            return this;
        }

        public AdInitConfig setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public AdInitConfig setClassName(String className) {
            this.className = className;
            //保存类名
            AdStore.putString(AdStoreKeys.CLASS_NAME, className);
            return this;
        }
    }
}

/*
 * Sets up the application process. attachBaseContext installs multidex, then onCreate gives every
 * process a per-process WebView data directory and sets the hidden-API warning flag. Only the main
 * process continues: it initializes the ad libraries, wipes MMKV storage once per install, and
 * turns logging off. It also starts the ad SDK, but only when have_agreement is already set;
 * before consent that step is skipped in onCreate.
 */
package com.camera.myxj.app;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.v4.car.AdAfterInitStep;
import android.support.v4.car.RunMode;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.camera.myxj.utils.ProcessUtils;
import com.mitano.ad.AdSdkInitializer;
import com.event.exception.InitException;
import com.mirenor.mclibrary.app.App;
import com.mirenor.mclibrary.utils.LogUtils;
import com.mirenor.mclibrary.utils.MmkvStore;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MyApplication extends App {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so classes in secondary dex files can be loaded before
        // onCreate runs.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setWebViewProcessSuffix(this);
        disableHiddenApiWarning();
        boolean mainProcess = ProcessUtils.isMainProcess(getApplicationContext());
        if (mainProcess) {
            AdSdkInitializer.getInstance().initLibraries(this);

            boolean storageCleared = MmkvStore.getBoolean("clear_sp_storage", false);
            // One-time wipe: the flag is written after clearAll, so it survives and later launches
            // skip this block. The wipe also removes have_agreement, so the check below sees false
            // on that run.
            if (!storageCleared) {
                MmkvStore.clearAll();
                MmkvStore.putBoolean("clear_sp_storage", true);
            }

            if (MmkvStore.getBoolean("have_agreement", false)) {
                initAdSdk();
            }
            try {
                com.blankj.utilcode.util.LogUtils.getConfig().setLogSwitch(false);
            } catch (Exception ignore) {
            }
            LogUtils.enabled = false;
            RunMode.set(RunMode.Mode.DEV);
        }
    }

    private void initAdSdk() {
        try {
            AdSdkInitializer.AdInitConfig config = new AdSdkInitializer.AdInitConfig();
            config.setDebug(false);
            config.setUmAppKey("YOUR_APP_ID");
            config.setClassName("com.agg.next.ui.splash.SplashActivity");
            //初始化广告SDK
            AdSdkInitializer.getInstance().init(this, config);
            AdAfterInitStep.getInstance().run(null);
        } catch (InitException e) {
            // Wraps the checked InitException, so a failed SDK init crashes application startup
            // instead of being ignored.
            throw new RuntimeException(e);
        }
    }

    private void setWebViewProcessSuffix(Context context) {
        // Application.getProcessName and WebView.setDataDirectorySuffix exist only from API 28.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                String processName = Application.getProcessName();
                // The main process keeps the default WebView directory; every other process gets
                // its own process name as a suffix, because processes may not share one WebView
                // data directory.
                if (!context.getPackageName().equals(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            } catch (Exception ignore) {

            }
        }
    }

    private void disableHiddenApiWarning() {
        try {
            // Uses reflection to set ActivityThread.mHiddenApiWarningShown, so the platform treats
            // its hidden-API warning as already shown; any reflection failure is ignored.
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception ignore) {
        }
    }
}

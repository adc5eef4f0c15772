/*
 * Base for activities. onCreate runs an optional hook before the framework's onCreate and another
 * after it, then registers the activity with the default EventBus. It then sets the layout given
 * by getLayoutId and runs the view, data and listener setup steps in that order. Any exception
 * from registration or setup is caught and printed, so onCreate still returns.
 */
package com.camera.myxj.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.car.ScreenFrame;
import android.support.v4.car.PlaceholderEvent;
import android.support.v4.car.RequestResultCallback;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends com.mirenor.mclibrary.basic.BaseActivity implements ScreenFrame, RequestResultCallback {
    /**
     * 返回
     */
    public void clickBack(View view) {
        // Being public and taking a View, it can be bound as an onClick handler from a layout.
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    protected void onCreate(Bundle savedInstanceState) {
        beforeCreate();
        super.onCreate(savedInstanceState);
        afterCreate();
        try {
            // The isRegistered check avoids a second register call, which EventBus rejects with an
            // exception.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            setContentView(getLayoutId());
            initView();
            initData();
            initListener();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissComposeLoading();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void beforeCreate() {

    }

    protected void afterCreate() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void none(PlaceholderEvent event) {
    }
}

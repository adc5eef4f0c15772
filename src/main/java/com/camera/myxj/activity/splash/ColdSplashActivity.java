/*
 * Shows a splash screen whose progress bar fills in random steps and then opens the home screen.
 * If the agreement flag is not yet set, the agreement screen is opened first, and the fill starts
 * only when it returns OK. A main-looper Handler drives the fill: each message adds its arg1 to
 * the progress and posts the next step 120 ms later until the bar reaches 100. At that point
 * goHome runs and the handler drops itself. initData picks the path, and onDestroy clears any
 * steps still pending.
 */
package com.camera.myxj.activity.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.car.StatusBarHelper;
import android.view.View;

import com.camera.myxj.HomeActivity;
import com.camera.myxj.activity.AgreementActivity;
import com.camera.myxj.base.BaseActivity;
import com.camera.myxj.utils.RandomUtils;
import com.mirenor.mclibrary.utils.MmkvStore;
import com.siji.camer.sc.R;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

public class ColdSplashActivity extends BaseActivity {
    /**
     * Guards goHome so the home screen is started and this activity finished at most once.
     */
    private boolean homeStarted = false;
    private ZzHorizontalProgressBar progressBar;
    /**
     * Running total shown on the bar, kept within 0..100 by the clamp below.
     */
    private int progress;
    private Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progress += msg.arg1;
            // Clamps overshoot: at 98, a step of 4 gives 102, which becomes 100, so the bar shows
            // full and the finishing branch runs.
            if (progress > 100) progress = 100;
            progressBar.setProgress(progress);
            if (progress >= 100) {
                progressBar.setVisibility(View.GONE);
                goHome();
                // Clears pending steps and nulls the handler so no further step runs and onDestroy
                // has nothing left to clear.
                progressHandler.removeCallbacksAndMessages(null);
                progressHandler = null;
                return;
            }

            // advance by a random step of 1..6 every 120 ms
            Message message = new Message();
            // With the 1..6 step range from the comment above and a first step of 4, reaching 100
            // takes between 16 and 96 more steps, about 1.9 to 11.5 seconds.
            message.arg1 = RandomUtils.randomInt(6) + 1;
            progressHandler.sendMessageDelayed(message, 120);
        }
    };

    private void goHome() {
        if (homeStarted) return;
        homeStarted = true;
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {
        StatusBarHelper statusBar = StatusBarHelper.with(this);
        statusBar.transparentStatusBar();
        statusBar.navigationBarDarkIcon(true);
        statusBar.apply();

        progressBar = findViewById(R.id.progress);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // The flag reads false when never written, so a first run always goes through the
        // agreement screen.
        boolean haveAgree = MmkvStore.getBoolean("have_agreement", false);
        if (haveAgree) {
            Message message = new Message();
            // The first step adds 4 right away; the what value of 1 is not read by handleMessage.
            message.arg1 = 4;
            message.what = 1;
            progressHandler.sendMessage(message);
        } else {
            // This request code must match the check in onActivityResult, or the progress never
            // starts.
            startActivityForResult(new Intent(this, AgreementActivity.class), 3021);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result leaves the splash on screen with the bar at 0.
        if (resultCode == Activity.RESULT_OK && requestCode == 3021) {
            Message message = new Message();
            message.arg1 = 4;
            message.what = 1;
            progressHandler.sendMessage(message);
        }
    }

    @Override
    protected boolean shouldInitStatusBar() {
        return true;
    }


    @Override
    public void onResult(Object result, boolean success, int requestCode) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A run still going when the splash is left must not go on to open the home screen.
        if (progressHandler != null) progressHandler.removeCallbacksAndMessages(null);
    }
}

package com.camera.myxj.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.camera.myxj.base.BaseActivity;
import com.siji.camer.sc.R;

/**
 * 意见反馈。
 */
public class FeedbackActivity extends BaseActivity {

    public static void start(Activity activity) {
        activity.startActivity( new Intent( activity , FeedbackActivity.class ) );
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_text_page;
    }

    @Override
    public void initView() {
        ((TextView) findView( R.id.tv_title_bar )).setText( R.string.feed_back );
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onResult(Object result , boolean success , int requestCode) {
    }
}

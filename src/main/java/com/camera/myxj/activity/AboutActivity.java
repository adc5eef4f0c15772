/*
 * Shows the app's name and version on the shared text page layout, under the title "关于我们"; start()
 * opens it from any activity. The data, listener and result steps do nothing here.
 */
package com.camera.myxj.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.camera.myxj.base.BaseActivity;
import com.siji.camer.sc.R;

/**
 * 关于我们：the app's name and version.
 */
public class AboutActivity extends BaseActivity {

    public static void start(Activity activity) {
        // A plain explicit intent with no extras.
        activity.startActivity( new Intent( activity , AboutActivity.class ) );
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_text_page;
    }

    /**
     * The content puts the name and the version on two lines; for example, version 1.2 shows as
     * "V1.2" beneath the name.
     */
    @Override
    public void initView() {
        ((TextView) findView( R.id.tv_title_bar )).setText( "关于我们" );
        ((TextView) findView( R.id.tv_content )).setText( AppUtils.getAppName() + "\nV" + AppUtils.getAppVersionName() );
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

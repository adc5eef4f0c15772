/*
 * Shows either the user agreement or the privacy policy on the shared text page layout, choosing
 * the title and body string resources from the "agreementType" intent extra. Nothing else is
 * loaded or listened for.
 */
package com.camera.myxj.activity;

import android.widget.TextView;

import com.camera.myxj.base.BaseActivity;
import com.siji.camer.sc.R;

/**
 * 协议详情：agreementType 1 shows the user agreement, 2 the privacy policy.
 */
public class AgreementDetailsActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_text_page;
    }

    @Override
    public void initView() {
        // Only 2 selects the privacy policy; a missing extra defaults to 1, and any other value
        // shows the user agreement.
        boolean privacy = getIntent().getIntExtra( "agreementType" , 1 ) == 2;
        ((TextView) findView( R.id.tv_title_bar )).setText( privacy ? R.string.setting_privacy_policy : R.string.setting_user_agreement );
        ((TextView) findView( R.id.tv_content )).setText( privacy ? R.string.privacy_text : R.string.agreement_text );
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

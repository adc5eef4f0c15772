package com.camera.myxj.activity;

import com.camera.myxj.base.BaseActivity;
import com.mirenor.mclibrary.utils.MmkvStore;
import com.siji.camer.sc.R;

/**
 * The user agreement asked for on the first start: accept stores "have_agreement" and returns
 * RESULT_OK, refuse returns without it.
 */
public class AgreementActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_accept).setOnClickListener(v -> {
            // Stored before finishing, so the next start finds the agreement accepted.
            MmkvStore.putBoolean("have_agreement", true);
            setResult(RESULT_OK);
            finish();
        });
        // Refusing leaves the result at RESULT_CANCELED, the default.
        findViewById(R.id.btn_refuse).setOnClickListener(v -> finish());
    }

    @Override
    public void onResult(Object result, boolean success, int requestCode) {
    }
}

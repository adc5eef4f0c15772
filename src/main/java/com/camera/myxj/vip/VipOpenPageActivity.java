/*
 * Screen that only inflates vip_open_page_activity. All of its BaseActivity hooks for views, data,
 * listeners and results are empty, so no code-driven behaviour is added to the layout.
 */
package com.camera.myxj.vip;

import com.camera.myxj.base.BaseActivity;
import com.siji.camer.sc.R;

@SuppressWarnings("unused")
public class VipOpenPageActivity extends BaseActivity {


    @Override
    public void initView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.vip_open_page_activity;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onResult(Object result, boolean success, int requestCode) {

    }

    @Override
    public void initListener() {

    }

}

/*
 * Home screen that hosts a view pager with one HomeFragment and checks a remote update config when
 * data is loaded. fetchUpdateConfig posts to "/play/update/config", stores two flags from the
 * reply in MmkvStore, and may call showUpdateDialog when a newer version is offered. The back
 * button needs two presses within 2000 ms to close the app.
 */
package com.camera.myxj;

import android.content.Intent;
import android.support.v4.car.RequestBodyBuilder;
import android.support.v4.car.HomeFragment;
import android.support.v4.car.ApiClient;
import android.support.v4.car.RequestResultCallback;
import android.support.v4.car.HomePagerAdapter;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ActivityCollector;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.camera.myxj.ar.view.NoScrollViewPager;
import com.camera.myxj.base.BaseActivity;
import com.camera.myxj.entity.UpDataApkEntity;
import com.camera.myxj.model.BaseModel;
import com.mirenor.mclibrary.activity.VersionUpdateActivity;
import com.mirenor.mclibrary.app.ActivityStack;
import com.mirenor.mclibrary.dialog.UpdateDialog;
import com.mirenor.mclibrary.utils.MmkvStore;
import com.siji.camer.sc.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.RequestBody;

public class HomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private NoScrollViewPager viewPager;
    private List<Fragment> fragments;
    private long lastBackPressTime;

    /**
     * Shows the update prompt only when downUrl is non-empty; confirming opens
     * VersionUpdateActivity with that url and the type "apk".
     */
    private void showUpdateDialog(final UpDataApkEntity entity) {
        if (TextUtils.isEmpty(entity.downUrl)) {//没有下载地址则不提示
            return;
        }
        UpdateDialog dialog = new UpdateDialog(this, entity.title, entity.content, () -> {
            Intent intent = new Intent(HomeActivity.this, VersionUpdateActivity.class);
            intent.putExtra("url", entity.downUrl);
            intent.putExtra("type", "apk");
            startActivity(intent);
        });
        // Only a forcedUpgrade of exactly 1 turns on exit-on-cancel; 0 or any other value leaves
        // it off.
        dialog.setExitOnCancel(entity.forcedUpgrade == 1);
        dialog.show();
    }

    /**
     * Fetches the remote config with request type 1; in this class it runs only from initData.
     */
    private void fetchUpdateConfig() {
        RequestBody body = RequestBodyBuilder.build("/play/update/config");
        Observable<BaseModel<UpDataApkEntity>> call = ApiClient.getInstance().getApiService().getUpdateConfig(body);
        // The trailing 1 is the request type handed to the helper along with the callback.
        ApiClient.getInstance().getRequestHelper().request(call, new RequestResultCallback() {
            @Override
            public void onResult(Object object, boolean success, int requestType) {
                // A failed request, a null response, a code other than 200 or null data ends here
                // without writing anything, so flags stored by an earlier run stay as they were.
                if (success) {
                    BaseModel<UpDataApkEntity> response = (BaseModel<UpDataApkEntity>) object;
                    if (response == null) {
                        return;
                    }
                    if (response.code != 200) {
                        return;
                    }
                    UpDataApkEntity data = response.data;
                    if (data == null) {
                        return;
                    }
                    // Only the value 1 counts as on; for example, isOpenAd of 2 stores false, and
                    // isCoverAppId below follows the same rule.
                    if (data.isOpenAd == 1) {
                        MmkvStore.putBoolean("is_open_ad", true);
                    } else {
                        MmkvStore.putBoolean("is_open_ad", false);
                    }
                    if (data.isCoverAppId == 1) {
                        MmkvStore.putBoolean("is_cover_app_id", true);
                    } else {
                        MmkvStore.putBoolean("is_cover_app_id", false);
                    }
                    // The prompt needs upgrade equal to 1 and a strictly newer version: with
                    // installed version 12, newVersionNumber 12 shows nothing and 13 shows the
                    // dialog.
                    if (data.upgrade == 1) {
                        int versionCode = AppUtils.getAppVersionCode();
                        if (data.newVersionNumber > versionCode) {
                            // Any exception thrown while building or showing the dialog is caught
                            // and dropped, so a failure only means no prompt appears.
                            try {
                                showUpdateDialog(data);
                            } catch (Exception exception) {
                            }
                        }
                    }
                }
            }
        }, 1);
    }

    private void setupViewPager() {
        // Adds exactly one page; the list must exist first, so initView creates it before calling
        // this.
        fragments.add(new HomeFragment());
        HomePagerAdapter adapter = new HomePagerAdapter(getSupportFragmentManager(), fragments);
        // If the layout has no view_pager_main, the adapter is built but never attached.
        if (viewPager != null) {
            viewPager.setOffscreenPageLimit(1);
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void initView() {//初始化 界面元素及其他一些数据
        fragments = new ArrayList<>();
        viewPager = findViewById(R.id.view_pager_main);
        setupViewPager();
    }

    @Override
    public void initListener() {
        // Selects index 0, the only page that setupViewPager adds; setCurrentPage skips this when
        // the pager was not found.
        setCurrentPage(0);
    }

    private void setCurrentPage(int page) {
        if (viewPager != null) {
            viewPager.setCurrentItem(page);
        }
    }

    @Override
    public void initData() {
        fetchUpdateConfig();
    }

    @Override
    public void onResult(Object obj, boolean success, int requestType) {

    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // A stored time of 0 means no earlier press. Example: a press at time t stores t and shows
        // the hint; a press at t+1500 exits, while a press at t+2500 counts as a first press
        // again.
        if (lastBackPressTime == 0 || (currentTime - lastBackPressTime > 2000)) {//第一次点击 提示再按一次
            lastBackPressTime = currentTime;
            ToastUtils.showShort("再按一次退出应用");
        } else if (currentTime - lastBackPressTime <= 2000) {//关闭app
            lastBackPressTime = currentTime;
            // Closes the activities tracked by both ActivityCollector and ActivityStack before
            // this one finishes.
            ActivityCollector.getInstance().finishAll();
            ActivityStack.getInstance().exitApp(HomeActivity.this);
            finish();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void afterCreate() {
        super.afterCreate();
    }
}

/*
 * Sets up process-wide state when the application starts. onCreate first publishes the Application
 * through AppHolder so later code can reach a Context. It then creates a directory on external
 * storage, installs default header and footer factories for SmartRefreshLayout, and initialises
 * MMKV storage.
 */
package com.mirenor.mclibrary.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Environment;

import com.mirenor.mclibrary.R;
import com.mirenor.mclibrary.utils.MmkvInit;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import java.io.File;

/**
 * {@link Application} 维护全局的Context。
 *
 */

@SuppressLint("StaticFieldLeak")
public class App extends Application {

    /**
     * 初始化列表头刷新和加载更多视图
     */
    private void initRefreshLayout() {
        // These factories run whenever a SmartRefreshLayout needs a header or footer, so lists
        // share the same colours, header inset, footer spinner style and finish duration.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(
                (context, layout) -> {
                    layout.setPrimaryColorsId(R.color.color_999999, R.color.color_333333);
                    layout.setHeaderInsetStart(-10.0F);
                    return new MaterialHeader(context);
                });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(
                (context, layout) -> {
                    ClassicsFooter footer = new ClassicsFooter(context);
                    footer.setSpinnerStyle(SpinnerStyle.Translate);
                    // Blanks the footer's no-more-data text.
                    footer.REFRESH_FOOTER_NOTHING = "";
                    footer.setFinishDuration(100);
                    return footer;
                });
    }
    private void createAppDirectory() {
        String status = Environment.getExternalStorageState();
        // The directory is made only when external storage is mounted; otherwise nothing is
        // created, and a failed mkdirs goes unreported.
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            File sdDir = Environment.getExternalStorageDirectory();//获取跟目录
           File  file =  new File(sdDir+"/hongbao");
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppHolder.setApplication(this);
        createAppDirectory();
        initRefreshLayout();
        MmkvInit.initialize(this);

    }
}

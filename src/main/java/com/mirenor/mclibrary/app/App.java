package com.mirenor.mclibrary.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Environment;
import android.support.v4.car.OQ0oooooo0qO00ooO0o0q0oo0O;

import com.mirenor.mclibrary.R;
import com.mirenor.mclibrary.utils.MmkvInit;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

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
        // Every SmartRefreshLayout built after this call gets this header and the footer below,
        // unless it sets its own, so the registration runs in onCreate before any activity can
        // inflate one.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(
                (context, layout) -> {
                    layout.oQoq0000OOOOQo0QOO0OQOqOOooQq(R.color.color_999999, R.color.color_333333);
                    layout.oQoq0000OOOOQo0QOO0OQOqOOooQq(-10.0F);
                    return new MaterialHeader(context);
                });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(
                (context, layout) -> {
                    ClassicsFooter footer = new ClassicsFooter(context);
                    footer.oQoq0000OOOOQo0QOO0OQOqOOooQq(OQ0oooooo0qO00ooO0o0q0oo0O.Translate);
                    footer.QoO0o0qq00OooOOoQO0oooqoqOqqo0oo00qQq = "";
                    footer.Oo0o00OOQo00qqoq0oO0oOoqO0oQ0OQO00QoQ00Ooq0(100);
                    return footer;
                });
    }
    /**
     * Creates the "hongbao" folder under the external storage root only when the media is mounted;
     * otherwise nothing is created and no error is raised.
     */
    private void createAppDirectory() {
        String status = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            File sdDir = Environment.getExternalStorageDirectory();//获取跟目录
           File  file =  new File(sdDir+"/hongbao");
            // The result of mkdirs is ignored, so a failed create goes unnoticed until something
            // writes into the folder.
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before the later steps so that any of them which goes through AppHolder finds
        // the application already set.
        AppHolder.setApplication(this);
        createAppDirectory();
        initRefreshLayout();
        MmkvInit.initialize(this);

    }
}

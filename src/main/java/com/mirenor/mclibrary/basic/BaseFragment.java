/*
 * Base for fragments. It builds a loading dialog once the host activity exists and keeps a
 * per-fragment 1000 ms repeated-click check that the default onClick uses. It also offers thin
 * wrappers for the host activity, context and resources, view lookup and starting activities. The
 * dialog is created in onActivityCreated and dismissed in onDestroy, and dismissLoading does
 * nothing while it is null.
 */
package com.mirenor.mclibrary.basic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.car.ScreenFrame;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;

import com.mirenor.mclibrary.dialog.LoadingDialog;

/**
 * Fragment基类
 *
 */
public abstract class BaseFragment extends Fragment implements ScreenFrame, View.OnClickListener {

    private LoadingDialog loadingDialog = null;
    /**
     * 上次点击控件的时间
     *
     * One per fragment, so a click in another fragment does not count as a repeat here.
     */
    private long lastClickTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Creation waits for onActivityCreated so the dialog is built on the host activity; a
            // failure is printed and leaves the dialog null.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否快速连续点击按钮（1000毫秒）
     *
     * @return true为连续点击;false为非连续点击
     */
    protected boolean isFastDoubleClick() {
        // Gaps under 1000 ms count as repeats: after a click at 5000, one at 5800 returns true,
        // while one at 6100 would return false. The first call compares against 0, so it returns
        // false.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        boolean result;
        if (timeD < 1000) {
            result = true;
        } else {
            result = false;
        }
        lastClickTime = time;
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            dismissLoading();
        }
    }


    protected Activity getHostActivity() {
        return getActivity();
    }

    protected Context getHostContext() {
        return getContext();
    }

    protected Resources getHostResources() {
        return getResources();
    }

    protected void launchActivity(Intent intent) {
        startActivity(intent);
    }

    protected <T extends View> T findView(@IdRes int id, View layout) {
        // Looks only inside the given layout, so ids elsewhere in the activity are not found.
        return layout.findViewById(id);
    }

    /**
     * Click event lisenter
     *
     * @param v View
     */
    @Override
    public void onClick(View v) {
        // The default handler only records the click time through isFastDoubleClick; subclasses
        // that override onClick must make their own check to drop repeats.
        if (isFastDoubleClick()) {
            return;
        }
    }

    /**
     * Dismiss loading
     */
    protected void dismissLoading() {
        try {
            if (loadingDialog == null) {
                return;
            }
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

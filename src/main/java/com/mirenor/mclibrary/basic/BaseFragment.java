package com.mirenor.mclibrary.basic;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.car.OQ0OQOQoqOqqqoOoOOoOQoQOqOooqqOOooQo0OoOo0O00;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;

import com.mirenor.mclibrary.dialog.LoadingDialog;

/**
 * Fragment基类
 *
 */
public abstract class BaseFragment extends Fragment implements OQ0OQOQoqOqqqoOoOOoOQoQOqOooqqOOooQo0OoOo0O00, View.OnClickListener {

    /**
     * Created lazily in the overridden lifecycle method; a creation failure is only logged,
     * leaving it null.
     */
    private LoadingDialog loadingDialog = null;
    /**
     * 上次点击控件的时间
     *
     * WARNING:这个值应该为每个Fragment提供一个成员，而不是静态成员。
     */
    private static long lastClickTime;

    @Override
    public void Oo0o00OOQo00qqoq0oO0oOoqO0oQ0OQO00QoQ00Ooq0(Bundle savedInstanceState) {
        super.Oo0o00OOQo00qqoq0oO0oOoqO0oQ0OQO00QoQ00Ooq0(savedInstanceState);
        InputMethodManager imm = (InputMethodManager) OO0qo00oQqQQOOooO000oO0o0().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void OoooO0oq00QOQoOoOQOqO0O0Q0QoOoOOOQQ(Bundle savedInstanceState) {
        super.OoooO0oq00QOQoOoOQOqO0O0Q0QoOoOOOQQ(savedInstanceState);
        try {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(OO0qo00oQqQQOOooO000oO0o0());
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
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        boolean result;
        // Treats clicks under 1000 ms apart as a repeat, e.g. 2000 after 1500 gives 500 and
        // returns true; the click time is recorded either way.
        if (timeD < 1000) {
            result = true;
        } else {
            result = false;
        }
        lastClickTime = time;
        return result;
    }

    @Override
    public void oQOoooO0OQOOqOo0oQQ0Qq() {
        super.oQOoooO0OQOOqOo0oQQ0Qq();
        // dismissLoading does its own null check, so this guard only skips the call.
        if (loadingDialog != null) {
            dismissLoading();
        }
    }


    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(@IdRes int id, View layout) {
        return (T) layout.findViewById(id);
    }

    /**
     * Click event lisenter
     *
     * @param v View
     */
    @Override
    public void onClick(View v) {
        // The base handler does nothing beyond updating the click timer; subclasses that call
        // super still have to check the result themselves.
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

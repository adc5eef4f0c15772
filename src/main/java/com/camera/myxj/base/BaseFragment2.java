/*
 * Base for fragments. onCreateView inflates the layout from getLayoutId once and keeps it in
 * rootView. onViewCreated creates a LoadingDialog for the host activity, then runs the view, data
 * and listener setup steps in that order.
 */
package com.camera.myxj.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.car.ScreenFrame;
import android.support.v4.car.RequestResultCallback;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.mirenor.mclibrary.dialog.LoadingDialog;

import java.util.Objects;

public abstract class BaseFragment2 extends com.mirenor.mclibrary.basic.BaseFragment implements ScreenFrame, RequestResultCallback {
    /**
     * Protected so subclasses can reuse it. It is never cleared here, so the same view is returned
     * on every onCreateView.
     */
    protected View rootView;
    private LoadingDialog loadingDialog = null;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireNonNull throws NullPointerException if the fragment has no host activity at this
        // point.
        InputMethodManager inputMethodManager =
                (InputMethodManager) Objects.requireNonNull(getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created once per fragment instance and kept across view recreation.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }

        initView();
        initData();
        initListener();

    }


}

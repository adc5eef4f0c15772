/*
 * Adds lazy loading and visibility callbacks on top of BaseFragment2. onLazyLoad fires once per
 * fragment instance, when the view exists and the user-visible hint is true, whichever of
 * onCreateView or setUserVisibleHint makes both true last. Every other check calls
 * onNotReadyToLoad instead. onVisible and onInvisible follow hint changes while resumed, and also
 * fire from onResume and onPause when the hint is set.
 */
package com.camera.myxj.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.car.ScreenFrame;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import java.util.Objects;

public abstract class BaseFragment extends BaseFragment2 implements ScreenFrame {
    /**
     * Cleared in onDestroyView, so a hint change while the view is gone neither reports visibility
     * nor triggers the lazy load.
     */
    private boolean isViewCreated = false;              //标记当前的view是否已经创建完毕
    /**
     * Never reset, so onLazyLoad does not run again even after the view is destroyed and
     * recreated.
     */
    private boolean isDataLoaded = false;               //标记当前的数据是否被加载过一次

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visibility change is reported only once the view exists and the fragment is resumed;
        // earlier changes are picked up by onResume instead.
        if (isViewCreated && isResumed()) {
            if (isVisibleToUser) {
                onVisible();
            } else {
                onInvisible();
            }
        }
        tryLazyLoad();
    }

    private void tryLazyLoad() {
        if (getUserVisibleHint() && isViewCreated && !isDataLoaded) {
            onLazyLoad();
            //设置标志位
            isDataLoaded = true;
        } else {
            onNotReadyToLoad();
        }
    }

    /**
     * Replaces BaseFragment2's version rather than calling it. It repeats the inflate-once logic
     * and adds the lazy-load check.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) Objects.requireNonNull(getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);
        // rootView is not cleared on onDestroyView, so a recreated view reuses the first inflated
        // hierarchy.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        isViewCreated = true;
        // Example: if the hint is already true when the view is created, the load runs here; if
        // not, it waits for setUserVisibleHint(true).
        tryLazyLoad();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    /**
     * 对用户可见
     */
    protected void onVisible() {

    }

    /**
     * 对用户不可见
     */
    protected void onInvisible() {

    }

    /**
     * 懒加载
     */
    protected void onLazyLoad() {

    }

    /**
     * 还不满足加载数据的条件（如当前view还没有创建完成。或者当前的view还没有显示）
     */
    protected void onNotReadyToLoad() {

    }

}

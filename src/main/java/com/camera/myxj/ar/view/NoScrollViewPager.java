/*
 * A ViewPager whose swipe paging can be switched off with setScrollEnabled. While the flag is
 * false it neither intercepts nor handles touch events, so they stay with the child views and a
 * drag never turns the page. While the flag is true, both methods defer to ViewPager.
 */
package com.camera.myxj.ar.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
    /**
     * 是否可以滚动的标记
     */
    private boolean scrollEnabled = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置是否可以滚动
     *
     * @param pagingEnabled 是否可以
     */
    public void setScrollEnabled(boolean pagingEnabled) {
        this.scrollEnabled = pagingEnabled;
    }

    /**
     * 如果scrollEnabled == true 调用super 反之false
     *
     * @param event 滑动事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When disabled this returns false, so the event is passed on to the children.
        return this.scrollEnabled ? super.onInterceptTouchEvent(event) : this.scrollEnabled;
    }

    /**
     * 如果scrollEnabled == true 调用super 反之false
     *
     * @param event 滑动事件
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Short-circuit: when disabled, super never sees the event, so ViewPager starts no drag
        // and the event is reported as not consumed.
        return this.scrollEnabled && super.onTouchEvent(event);
    }
}

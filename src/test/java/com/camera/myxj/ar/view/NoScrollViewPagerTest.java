/*
 * Checks that NoScrollViewPager turns pages on a swipe only while scrolling is enabled, and that
 * setCurrentItem still works while it is disabled. The pager holds three plain views, is attached
 * to an activity at 300x300, and is swiped by a synthetic stream of touch events.
 */
package com.camera.myxj.ar.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoScrollViewPagerTest {

    @Test
    public void swipeTurnsThePageOnlyWhileScrollIsEnabled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NoScrollViewPager pager = new NoScrollViewPager(activity);
        // Each page is a plain View added to the container and removed again when it is destroyed.
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return 3; }
            @Override public boolean isViewFromObject(@NonNull View view, @NonNull Object object) { return view == object; }
            @NonNull @Override public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
            @Override public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // a pager fills its pages once attached and laid out
        activity.setContentView(pager, new ViewGroup.LayoutParams(300, 300));
        // Idling lets the attached pager lay out and create its pages.
        shadowOf(Looper.getMainLooper()).idle();

        pager.setScrollEnabled(false);
        swipeLeft(pager);
        // With scrolling disabled, the swipe leaves the pager on page 0.
        assertEquals(0, pager.getCurrentItem());
        pager.setScrollEnabled(true);
        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
        // pages can still be changed from code while swiping is off
        pager.setScrollEnabled(false);
        pager.setCurrentItem(2, false);
        assertEquals(2, pager.getCurrentItem());
    }

    private static void swipeLeft(View pager) {
        // The finger goes down at x=280 and makes ten moves of 25 px each, 10 ms apart, down to
        // x=30. It lifts at 110 ms, giving a 250 px leftward swipe across a 300 px pager.
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 280, 150, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 280 - i * 25, 150, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 30, 150, 0));
    }
}

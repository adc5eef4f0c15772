/*
 * Checks the VIP guide screen: its banner shows two pages, a tap on a page opens the VIP open page
 * once and finishes the guide, and auto-play advances the pager until it is stopped. It also
 * checks that the VIP open page inflates its layout. The pager is reached as the banner's first
 * child, and page texts are read by view id.
 */
package com.camera.myxj.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mirenor.mclibrary.basic.BaseActivity;
import com.siji.camer.sc.R;
import com.stx.xhb.xbanner.XBanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GuideVipPageActivityTest {

    @Before
    public void resetFastClick() {
        // The fast-click time is static, so an earlier test's tap would count.
        ReflectionHelpers.setStaticField(BaseActivity.class, "lastClickTime", 0L);
    }

    private static ViewPager pager(GuideVipPageActivity activity) {
        XBanner banner = activity.findViewById(R.id.vip_guide_banner);
        // The banner is expected to hold its ViewPager as child 0; the cast fails otherwise.
        return (ViewPager) banner.getChildAt(0);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTwoPagesFromTheProvider() {
        GuideVipPageActivity activity = Robolectric.setupActivity(GuideVipPageActivity.class);
        ViewPager pager = pager(activity);
        assertEquals(2, pager.getAdapter().getCount());
        // Both pages are attached as pager children, so their views can be read directly; each
        // carries the same title, details and button texts.
        assertEquals(2, pager.getChildCount());
        for (int i = 0; i < 2; i++) {
            View page = pager.getChildAt(i);
            assertEquals("变老相机", text(page, R.id.tv_guide_title));
            assertEquals("来看看你40岁，50岁，60岁的样子吧", text(page, R.id.tv_guide_details));
            assertEquals("我也去试试", text(page, R.id.tv_guide_btn));
        }
    }

    @Test
    public void pageTapOpensVipPageOnceAndClosesGuide() {
        GuideVipPageActivity activity = Robolectric.setupActivity(GuideVipPageActivity.class);
        // Advances main-looper time by one second before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View page = pager(activity).getChildAt(0);
        page.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VipOpenPageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // A second tap on the same page right after the first is expected to start nothing.
        page.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void autoPlayMovesOnUntilStopped() {
        GuideVipPageActivity activity = Robolectric.setupActivity(GuideVipPageActivity.class);
        ViewPager pager = pager(activity);
        assertEquals(0, pager.getCurrentItem());
        // Five seconds of looper time is enough for auto-play to move from page 0 to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, pager.getCurrentItem());
        ((XBanner) activity.findViewById(R.id.vip_guide_banner)).stopAutoPlay();
        // After stopAutoPlay, twenty more seconds must leave the pager on page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void vipOpenPageShowsItsLayout() {
        VipOpenPageActivity activity = Robolectric.setupActivity(VipOpenPageActivity.class);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content frame holds exactly one view, the inflated root of the page's layout.
        assertEquals(1, content.getChildCount());
    }
}

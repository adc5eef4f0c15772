/*
 * Checks the shared activity and fragment base classes through two subclasses: Probe records each
 * lifecycle step and permission callback, and LazyFragment counts its lazy loads. The tests expect
 * the layout to be set before initView, and initView, initData and initListener to run in that
 * order. They expect a fragment to inflate its view once and lazy-load once when first visible.
 * They also cover the fast-click check and its toast, the loading dialogs closing on destroy, and
 * the routing of permission results with request code 100.
 */
package com.mirenor.mclibrary.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.camera.myxj.base.BaseFragment;
import com.camera.myxj.vip.VipOpenPageActivity;
import com.siji.camer.sc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FrameTest {

    /**
     * Extends a real activity so its layout gets set; each override appends a tag to calls in the
     * order it runs.
     */
    public static class Probe extends VipOpenPageActivity {
        final List<String> calls = new ArrayList<>();

        @Override
        public void initView() {
            ViewGroup content = findViewById(android.R.id.content);
            // The content child count shows whether the layout is already in place when initView
            // runs.
            calls.add("initView:" + content.getChildCount());
        }

        @Override
        public void initData() {
            calls.add("initData");
        }

        @Override
        public void initListener() {
            calls.add("initListener");
        }

        @Override
        protected void onPermissionsGranted() {
            calls.add("granted");
        }

        @Override
        protected void onPermissionsDenied() {
            calls.add("denied");
        }
    }

    /**
     * Uses the VIP open page layout only so there is something to inflate; the other steps do
     * nothing.
     */
    public static class LazyFragment extends BaseFragment {
        int lazyLoads;

        @Override
        public int getLayoutId() {
            return R.layout.vip_open_page_activity;
        }

        @Override
        public void initView() {
        }

        @Override
        public void initData() {
        }

        @Override
        public void initListener() {
        }

        @Override
        public void onResult(Object result, boolean success, int requestCode) {
        }

        @Override
        protected void onLazyLoad() {
            lazyLoads++;
        }
    }

    private Probe start() {
        return Robolectric.buildActivity(Probe.class).setup().get();
    }

    @Test
    public void activitySetsLayoutThenRunsThreeSteps() {
        VipOpenPageActivity plain = Robolectric.buildActivity(VipOpenPageActivity.class).setup().get();
        assertEquals(1, ((ViewGroup) plain.findViewById(android.R.id.content)).getChildCount());
        // A count of 1 in the first entry means the layout was set before initView ran.
        assertEquals(List.of("initView:1", "initData", "initListener"), start().calls);
    }

    @Test
    public void fragmentInflatesOnceAndLoadsLazilyOnce() {
        Probe activity = start();
        LazyFragment fragment = new LazyFragment();
        // Marked hidden before it is added, so adding it must not trigger the lazy load.
        fragment.setUserVisibleHint(false);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals(0, fragment.lazyLoads);
        fragment.setUserVisibleHint(true);
        assertEquals(1, fragment.lazyLoads);
        android.view.View root = fragment.getView();
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        // Detach and attach keep the same fragment instance; the same root view and a load count
        // still at 1 show that the view is not inflated again and the load is not repeated.
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        fragment.setUserVisibleHint(true);
        assertSame(root, fragment.getView());
        assertEquals(1, fragment.lazyLoads);
    }

    @Test
    public void fastClickNoticeAndLoadingDialogs() throws InterruptedException {
        // The activities' click time is static and read from the wall clock, which keeps running in tests.
        ReflectionHelpers.setStaticField(BaseActivity.class, "lastClickTime", 0L);
        ActivityController<Probe> controller = Robolectric.buildActivity(Probe.class).setup();
        Probe activity = controller.get();
        assertFalse(activity.isFastDoubleClick());
        // A second call straight after the first counts as fast and shows the custom toast with
        // the fast-click text.
        assertTrue(activity.isFastDoubleClick());
        TextView notice = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast);
        assertEquals(activity.getString(R.string.toast_fast_click), notice.getText().toString());
        Thread.sleep(500);
        // After 500 ms the activity's check no longer counts the call as fast.
        assertFalse(activity.isFastDoubleClick());

        LazyFragment fragment = new LazyFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertFalse(fragment.isFastDoubleClick());
        Thread.sleep(600);
        // The fragment's check, called 600 ms after its first call, is still expected to count as
        // fast.
        assertTrue(fragment.isFastDoubleClick());

        activity.showLoading();
        activity.showComposeLoading();
        assertTrue(activity.loadingDialog.isShowing());
        assertTrue(activity.composeLoadingDialog.isShowing());
        activity.dismissLoading();
        assertFalse(activity.loadingDialog.isShowing());
        activity.showLoading();
        controller.pause().stop().destroy();
        // Pausing, stopping and destroying the activity must close both dialogs, including the
        // loading dialog shown again just before.
        assertFalse(activity.loadingDialog.isShowing());
        assertFalse(activity.composeLoadingDialog.isShowing());
    }

    @Test
    public void permissionResultOfCode100IsRouted() {
        Probe activity = start();
        String[] camera = {Manifest.permission.CAMERA};
        activity.onRequestPermissionsResult(100, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        activity.onRequestPermissionsResult(100, camera, new int[]{PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(101, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        // Code 100 routes granted and denied results to the two hooks, and the code 101 result
        // adds nothing.
        assertEquals(List.of("initView:1", "initData", "initListener", "granted", "denied"), activity.calls);
    }
}

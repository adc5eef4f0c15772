/*
 * Base for the app's activities that wires common setup into the lifecycle. onCreate builds both
 * loading dialogs, forces portrait except on API 26, optionally styles the status bar and
 * registers the activity in ActivityStack. onDestroy dismisses the dialogs, removes the activity
 * from ActivityStack and unregisters it from EventBus. Subclasses also get toasts that replace the
 * previous one, a 500 ms repeated-click check, an opt-in edge swipe to finish, and grant or deny
 * callbacks for permission request code 100. Any exception during onCreate setup finishes the
 * activity.
 */
package com.mirenor.mclibrary.basic;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.car.StatusBarHelper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;

import com.mirenor.mclibrary.app.ActivityStack;
import com.mirenor.mclibrary.dialog.ComposeLoadingDialog;
import com.mirenor.mclibrary.dialog.LoadingDialog;
import com.mirenor.mclibrary.views.CustomToast;
import com.mirenor.mclibrary.views.IconToast;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * 上次点击控件的时间
     *
     *  WARNING:这个值应该为每个Activity提供一个成员，而不是静态成员。
     */
    private static long lastClickTime;
    public LoadingDialog loadingDialog;
    public ComposeLoadingDialog composeLoadingDialog;
    private IconToast iconToast;
    private CustomToast toast;

    /**
     * Applies two builders in turn: the first makes the status bar transparent with dark
     * navigation-bar icons, and the second asks for dark status-bar text when isLightStatusBar
     * returns true.
     */
    private void initStatusBar() {
        StatusBarHelper bar = StatusBarHelper.with(this);
        bar.transparentStatusBar();
        bar.navigationBarDarkIcon(true);
        bar.apply();

        StatusBarHelper statusBar = StatusBarHelper.with(this);
        statusBar.transparentStatusBar();
        statusBar.statusBarDarkFont(isLightStatusBar());
        statusBar.apply();
    }

    /**
     * Override to return true when the status bar sits over a light background, so its text turns
     * dark.
     */
    protected boolean isLightStatusBar() {
        return false;
    }

    /**
     * Show loading
     */
    protected void showLoading() {
        try {
            // Showing is skipped while finishing, so no dialog is opened on a window that is going
            // away; the try also absorbs failures from show.
            if (loadingDialog == null || isFinishing()) {
                return;
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show compose loading
     */
    protected void showComposeLoading() {
        try {
            if (composeLoadingDialog == null || isFinishing()) {
                return;
            }
            if (!composeLoadingDialog.isShowing()) {
                composeLoadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismiss compose loading
     */
    protected final void dismissComposeLoading() {
        try {
            // Also while finishing: onDestroy calls this so that no dialog outlives its window.
            if (composeLoadingDialog == null) {
                return;
            }
            if (composeLoadingDialog.isShowing()) {
                composeLoadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected <T extends View> T findView(@IdRes int viewId) {
        return findViewById(viewId);
    }

    /**
     * Dismiss loading
     *
     */
    protected final void dismissLoading() {
        try {
            // Also while finishing: onDestroy calls this so that no dialog outlives its window.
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

    /**
     * 判断{检查}点击控件间隔是否在500毫秒为防止重复点击事件{检查}
     */
    public boolean isFastDoubleClick() {
        // A call within 500 ms of the previous one counts as repeated. For example, calls at 1000
        // and 1400 ms differ by 400, so the second returns true and shows icon toast type 3. A
        // call at 2000 after 1400 differs by 600 and returns false. The time is stored on every
        // call, so steady tapping keeps resetting the window.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
      boolean  result;
        if ( timeD >=500 ) {
             result = false;
        }else{
            result = true;
        }
        lastClickTime = time;

        if(result){
            showIconToast(3);
        }
        return result;
    }
    public void showIconToast(int type) {
        // Cancels the earlier toast so rapid calls show only the newest one.
        if (iconToast != null) {
            iconToast.cancel();
        }
        iconToast = new IconToast(this, type);
        iconToast.show();
    }

    /**
     * 显示通知
     */
    public void showToast(String text) {
        // Null or empty text shows nothing and leaves any current toast on screen.
        if(!TextUtils.isEmpty(text)){
            if (toast != null) {
                toast.cancel();
            }
            toast = CustomToast.makeText(this, text, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(BaseActivity.this);
            }
            if (composeLoadingDialog == null) {
                composeLoadingDialog = new ComposeLoadingDialog(BaseActivity.this);
            }
            // Portrait is forced on every version except API 26.
            if (android.os.Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制竖屏
            }
            if(shouldInitStatusBar()){
                initStatusBar();
            }
            // Registration comes last, so an exception earlier in setup finishes the activity
            // without adding it to ActivityStack.
            addToActivityStack();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }
    protected boolean shouldInitStatusBar(){
        return true;
    }

    /**
     * 右滑返回: a swipe that starts at the left edge and crosses a third of the screen finishes the
     * activity.
     */
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    private float swipeStartX = -1;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A down touch within the left twentieth of the window width is remembered; an up touch
        // more than a third of the width to its right finishes the activity. At width 1080, a down
        // at x=40 (under 54) and an up at x=420 (380 over 360) finish it, while a down at x=60
        // stores -1 and never does. Events still go on to super either way.
        if (isSwipeBackEnabled()) {
            int width = getWindow().getDecorView().getWidth();
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                swipeStartX = ev.getX() < width / 20f ? ev.getX() : -1;
            } else if (ev.getAction() == MotionEvent.ACTION_UP && swipeStartX >= 0
                    && ev.getX() - swipeStartX > width / 3f) {
                finish();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    @Override
    protected void onDestroy() {
        dismissLoading();
        dismissComposeLoading();
        // Removes the entry however the activity was closed; if ActivityStack already dropped it,
        // the contains check makes this do nothing.
        ActivityStack.getInstance().finishActivity(this);
        // Unregisters only when a subclass registered this activity with EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * 权限申请
     */
    private static final int PERMISSION_REQUEST_CODE = 100;

    protected void addToActivityStack() {
        ActivityStack.getInstance().addActivity(BaseActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Returns true as soon as one permission is denied; with a null array or below API 23 it
     * returns false.
     */
    protected boolean lacksPermissions(String[] permissions) {
        if(permissions != null){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                for (String permission : permissions) {
                    if (checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for request code 100 are handled, and an empty grantResults array counts
        // here as all granted.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean hasAllPermission = true;
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    hasAllPermission = false;
                    break;
                }
            }
            if (hasAllPermission) {
                onPermissionsGranted();
            } else {
                onPermissionsDenied();
            }
        }
    }

    protected void onPermissionsGranted() {
    }

    protected void onPermissionsDenied() {
    }
}

package android.support.v4.car;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具: collects the wanted status-bar look for one activity, then applies it to its window.
 */
public class oooo0oqq0QQO0oqOoQOoqQ00oO {
    private final Activity activity;
    private boolean transparent;
    private Boolean darkNavigationIcons;
    private Boolean darkStatusText;

    private oooo0oqq0QQO0oqOoQOoqQ00oO(Activity activity) {
        this.activity = activity;
    }

    public static oooo0oqq0QQO0oqOoQOoqQ00oO Oo0o00OOQo00qqoq0oO0oOoqO0oQ0OQO00QoQ00Ooq0(Activity activity) {
        return new oooo0oqq0QQO0oqOoQOoqQ00oO(activity);
    }

    /** 透明状态栏, the content drawn beneath it */
    public void Oo0qoo0q00QQOOQO0qqQ0OqoQoo00QO() {
        transparent = true;
    }

    /** 导航栏深色图标 */
    public void Oo0o00OOQo00qqoq0oO0oOoqO0oQ0OQO00QoQ00Ooq0(boolean dark) {
        darkNavigationIcons = dark;
    }

    /** 状态栏深色文字 (a light bar) or light text */
    public void OoooO0oq00QOQoOoOQOqO0O0Q0QoOoOOOQQ(boolean dark) {
        darkStatusText = dark;
    }

    /** 应用 */
    public void OOqQo0OO0oOOQ0oOQ00Qooq() {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (transparent) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (darkStatusText != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = darkStatusText ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (darkNavigationIcons != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            flags = darkNavigationIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}

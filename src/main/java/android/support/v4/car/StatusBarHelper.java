/*
 * Collects the look of one activity's status bar and navigation bar: with() makes a helper, the
 * setters only record choices, and apply() writes them all to the window and decor view at once.
 * Choices made after apply() take effect only on the next apply().
 */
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
public class StatusBarHelper {
    private final Activity activity;
    private boolean transparent;
    /**
     * Boolean, not boolean, so that null means the current light or dark flag is left as it is.
     */
    private Boolean darkNavigationIcons;
    private Boolean darkStatusText;

    private StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarHelper with(Activity activity) {
        return new StatusBarHelper(activity);
    }

    /** 透明状态栏, the content drawn beneath it */
    public void transparentStatusBar() {
        transparent = true;
    }

    /** 导航栏深色图标 */
    public void navigationBarDarkIcon(boolean dark) {
        darkNavigationIcons = dark;
    }

    /** 状态栏深色文字 (a light bar) or light text */
    public void statusBarDarkFont(boolean dark) {
        darkStatusText = dark;
    }

    /** 应用 */
    public void apply() {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        // Starting from the current flags keeps those set elsewhere; only the flags below are
        // added or cleared.
        int flags = decor.getSystemUiVisibility();
        if (transparent) {
            // The translucent flag is cleared and the window draws the system bar backgrounds, so
            // that the transparent color set next is what shows.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // Lets the content lay out beneath the status bar.
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        // The light status bar flag exists from API 23; on older versions the dark text choice is
        // ignored.
        if (darkStatusText != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = darkStatusText ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // The light navigation bar flag exists from API 26; on older versions the choice is
        // ignored.
        if (darkNavigationIcons != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            flags = darkNavigationIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}

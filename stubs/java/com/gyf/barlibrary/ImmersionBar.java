package com.gyf.barlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;

/**
 * Stand-in for the ImmersionBar library (status bar styling): with(activity) or with(activity, dialog) to start,
 * reset() back to a transparent bar, a bar colour, dark icons, fitting the system windows, a title bar padded below
 * the status bar, keyboard resize; init() applies, destroy() releases.
 */
public class ImmersionBar {
    private final Activity activity;
    private final Window window;
    private int statusBarColor = 0;
    private boolean darkFont;
    private boolean fitsSystemWindows;
    private View titleBar;

    private ImmersionBar(Activity activity, Window window) {
        this.activity = activity;
        this.window = window;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity, activity.getWindow());
    }

    public static ImmersionBar with(Activity activity, Dialog dialog) {
        return new ImmersionBar(activity, dialog.getWindow());
    }

    public ImmersionBar reset() {
        statusBarColor = 0;
        darkFont = false;
        fitsSystemWindows = false;
        titleBar = null;
        return this;
    }

    public ImmersionBar statusBarColor(int colorRes) {
        statusBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean dark) {
        darkFont = dark;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    public ImmersionBar titleBar(View toolbar) {
        titleBar = toolbar;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean keyboardEnable) {
        if (window != null && keyboardEnable) window.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return this;
    }

    /**
     * Unlike ImmersionBar, no layout-fullscreen flags are set, so the window content starts below
     * the status bar instead of behind it.
     */
    public void init() {
        if (window == null) return;
        window.setStatusBarColor(statusBarColor);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= 23) {
            flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        decor.setFitsSystemWindows(fitsSystemWindows);
        // Only the padding grows; ImmersionBar also adds the status bar height to a title bar of
        // fixed height.
        if (titleBar != null && titleBar.getTag() == null) {
            titleBar.setTag(Boolean.TRUE);
            titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + statusBarHeight(),
                    titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        }
    }

    public void destroy() {
        titleBar = null;
    }

    private int statusBarHeight() {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}

package com.gyf.barlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;

/**
 * Stand-in for the ImmersionBar library (status bar styling), with the names its callers use: with / a(activity,
 * dialog) to start, i() back to a transparent bar, l(colorRes) bar colour, k(dark) dark icons, b(fits) fit the
 * system windows, d(toolbar) / e(view) a title bar padded below the status bar, e(keyboard) keyboard resize,
 * g() applies, a() releases.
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

    public static ImmersionBar a(Activity activity, Dialog dialog) {
        return new ImmersionBar(activity, dialog.getWindow());
    }

    public ImmersionBar i() {
        statusBarColor = 0;
        darkFont = false;
        fitsSystemWindows = false;
        titleBar = null;
        return this;
    }

    public ImmersionBar l(int colorRes) {
        statusBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    public ImmersionBar k(boolean dark) {
        darkFont = dark;
        return this;
    }

    public ImmersionBar b(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    public ImmersionBar d(View toolbar) {
        titleBar = toolbar;
        return this;
    }

    public ImmersionBar e(View view) {
        return d(view);
    }

    public ImmersionBar e(boolean keyboardEnable) {
        if (window != null && keyboardEnable) window.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return this;
    }

    public void g() {
        if (window == null) return;
        window.setStatusBarColor(statusBarColor);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= 23) {
            flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        decor.setFitsSystemWindows(fitsSystemWindows);
        if (titleBar != null && titleBar.getTag() == null) {
            titleBar.setTag(Boolean.TRUE);
            titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + statusBarHeight(),
                    titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        }
    }

    public void a() {
        titleBar = null;
    }

    private int statusBarHeight() {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}

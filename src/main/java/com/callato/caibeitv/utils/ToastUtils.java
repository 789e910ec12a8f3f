/*
 * Makes short toasts on the application context. The singleton methods keep one toast in a static
 * field and cancel it before showing the next. Plain showToast never touches that field, so its
 * toasts can queue up behind each other.
 */
package com.callato.caibeitv.utils;

import android.widget.Toast;

import com.callato.caibeitv.MainApplication;
import com.gartaria.zrx.R;

/**
 * Toasts shown on the application's context. The singleton forms replace the toast still showing.
 */
public class ToastUtils {
    private static Toast singleton;

    public static Toast getToast(int resId) {
        return getToast(MainApplication.getInstance().getString(resId));
    }

    public static Toast getToast(String text) {
        return Toast.makeText(MainApplication.getInstance(), text, Toast.LENGTH_SHORT);
    }

    public static void showToast(String text) {
        // Null or empty text shows nothing; the resource form has no such check.
        if (text != null && !text.isEmpty()) getToast(text).show();
    }

    public static void showToast(int resId) {
        getToast(resId).show();
    }

    public static void showSingletonToast(int resId) {
        showSingletonToast(MainApplication.getInstance().getString(resId));
    }

    public static void showSingletonToast(String text) {
        if (text == null || text.isEmpty()) return;
        if (singleton != null) singleton.cancel();
        singleton = getToast(text);
        singleton.show();
    }

    /**
     * Shares the singleton field with showSingletonToast, so either one cancels the other's toast.
     */
    public static void showSingleLongToast(int resId) {
        if (singleton != null) singleton.cancel();
        singleton = Toast.makeText(MainApplication.getInstance(), resId, Toast.LENGTH_LONG);
        singleton.show();
    }

    /** Told when an item is not open to this user's job. */
    public static void showMismatchToast() {
        showSingletonToast(R.string.job_mismatch);
    }
}

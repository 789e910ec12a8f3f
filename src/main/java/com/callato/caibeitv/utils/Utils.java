/*
 * Static helpers for click debouncing, opening web links, price and count formatting, resource
 * colours, dp conversion and distances between coordinates.
 */
package com.callato.caibeitv.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.callato.caibeitv.MainApplication;
import com.callato.caibeitv.activity.WebActivity;

import java.text.DecimalFormat;

public class Utils {
    /**
     * A single timestamp for the whole app, so a click on any view within 500 ms of a click on
     * another view still counts as fast. It starts at 0, so the first click never does.
     */
    private static long lastClickTime;

    /** True for a second click within half a second of the last. */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    /** Opens an http(s) link in the web page screen; false for a link that the app cannot open. */
    public static boolean processUrlJump(Context context, String url) {
        // Only these exact lower-case prefixes are accepted. A null link or a relative path
        // returns false and opens nothing.
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) return false;
        WebActivity.openUrl(context, url);
        return true;
    }

    /** A price in fen as yuan, without needless decimals: 1990 is "19.9". */
    public static String formatPrice(int price) {
        // 100 gives "1" and 5 gives "0.05".
        return new DecimalFormat("0.##").format(price / 100.0);
    }

    /** A count, in 万 from ten thousand on: 12500 is "1.3万". */
    public static String formatCount(int count) {
        // 15000 gives "1.5万", 10000 gives "1万" and 9999 stays "9999".
        return count < 10000 ? String.valueOf(count) : new DecimalFormat("0.#").format(count / 10000.0) + "万";
    }

    public static int color(int colorRes) {
        return ContextCompat.getColor(MainApplication.getInstance(), colorRes);
    }

    public static int dp2px(int dp) {
        return DeviceInfoUtil.dip2px(MainApplication.getInstance(), dp);
    }

    /** The distance in metres between two points given in degrees. */
    public static int GetDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1), radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2, b = Math.toRadians(lng1) - Math.toRadians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        // Haversine on a sphere: the central angle s is scaled by the radius in metres. One degree
        // of latitude, about 0.0174533 rad, gives 111319 m. Even half the circumference fits in an
        // int.
        return (int) Math.round(s * 6378137.0);
    }
}

/*
 * Logs at error level, turning a null message into the text "null".
 */
package com.callato.caibeitv.utils;

import android.util.Log;

public class LogUtils {
    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}

/*
 * Wraps the private SharedPreferences file named "app". Each sharePreference call builds a new
 * wrapper over the application context, but all wrappers read and write that same file, so values
 * are shared.
 */
package com.callato.caibeitv.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.callato.caibeitv.MainApplication;

/**
 * The app's shared preferences.
 */
public class PreferenceUtils {
    private final SharedPreferences preferences;

    private PreferenceUtils(Context context) {
        preferences = context.getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    public static PreferenceUtils sharePreference() {
        return new PreferenceUtils(MainApplication.getInstance());
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk later, so a get right after sees the new
        // value.
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}

/*
 * Reads the stored user id. A missing key gives "", so isLogin stays false until the login has
 * stored an id.
 */
package com.callato.caibeitv.utils;

/**
 * The signed-in user, kept in preferences by the login: a user id means logged in.
 */
public class UserAccout {
    public static final String KEY_USER_ID = "user_id";

    public static boolean isLogin() {
        return !getUserId().isEmpty();
    }

    public static String getUserId() {
        return PreferenceUtils.sharePreference().getString(KEY_USER_ID, "");
    }
}

/*
 * Keeps the running Application in a static field that onCreate sets, so getInstance() returns
 * null until then. The two helpers build on the platform cache folder and on the signed-in user's
 * id.
 */
package com.callato.caibeitv;

import android.app.Application;

import com.callato.caibeitv.utils.ActivityManage;
import com.callato.caibeitv.utils.Constant;
import com.callato.caibeitv.utils.UserAccout;

import java.io.File;

/**
 * The application: holds the one instance for the code that has no Context at hand, and tracks the activities.
 */
public class MainApplication extends Application {
    private static MainApplication instance;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(ActivityManage.getActivityManage());
    }

    public File getImageCacheDir() {
        File dir = new File(getCacheDir(), "images");
        // mkdirs does nothing when the folder already exists, so every call returns the same
        // folder.
        dir.mkdirs();
        return dir;
    }

    /** A page of the server's web site for the signed-in user. */
    public String buildWebUrl(String path) {
        // Either "/a/b" or "a/b" becomes Constant.url("a/b") followed by "?user_id=" and the
        // user's id.
        return Constant.url(path.startsWith("/") ? path.substring(1) : path) + "?user_id=" + UserAccout.getUserId();
    }
}

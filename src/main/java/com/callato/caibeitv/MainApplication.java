package com.callato.caibeitv;

import android.app.Application;

/**
 * The application: holds the one instance for the code that has no Context at hand.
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
    }
}

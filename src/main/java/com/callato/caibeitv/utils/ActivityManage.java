/*
 * Learns of activities only through lifecycle callbacks, so the single instance must be registered
 * with the application before it knows any. Creation appends an activity, destruction removes it,
 * and resuming marks it current. getCurrentActivity prefers that mark and otherwise falls back to
 * the newest activity still alive.
 */
package com.callato.caibeitv.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that are alive, in the order they were created, through the application's lifecycle callbacks.
 * The current one is the one resumed last (one being created is not current before it shows).
 */
public class ActivityManage implements Application.ActivityLifecycleCallbacks {
    private static final ActivityManage instance = new ActivityManage();
    private final List<Activity> activities = new ArrayList<>();
    /**
     * Not cleared on pause, so a paused activity stays current until another resumes or it is
     * destroyed.
     */
    private Activity resumed;

    public static ActivityManage getActivityManage() {
        return instance;
    }

    public Activity getCurrentActivity() {
        if (resumed != null) return resumed;
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public void exitAllActivity() {
        // Walks a copy, so changes the callbacks make to the list cannot disturb the loop. finish
        // only asks an activity to close; each entry leaves later, in onActivityDestroyed.
        for (Activity activity : new ArrayList<>(activities)) activity.finish();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        if (activity == resumed) resumed = null;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}

/*
 * onResume stamps the start time and onPause stamps the end time, then upLoadEvent hands both to
 * AnalyticsManager with an empty map. onCreate keeps mActivity and an ImmersionBar for subclasses
 * to use.
 */
package com.callato.caibeitv.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.callato.caibeitv.extra.statistics.AnalyticsManager;
import com.gyf.barlibrary.ImmersionBar;

import java.util.HashMap;

/**
 * Base of the app's screens. A screen that names its page (setModuleAndEvent) has the time it was shown sent as a
 * page event each time it is left.
 */
public class BaseActivity extends AppCompatActivity {
    protected Activity mActivity;
    protected ImmersionBar immersionBar;
    protected String module_code;
    protected String event_code;
    protected long activity_start_time;
    protected long activity_end_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        immersionBar = ImmersionBar.with(this);
    }

    public void setModuleAndEvent(String moduleCode, String eventCode) {
        module_code = moduleCode;
        event_code = eventCode;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on every resume, so each report covers only the span since the last resume, not
        // the whole life of the screen.
        activity_start_time = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        activity_end_time = System.currentTimeMillis();
        upLoadEvent();
    }

    /** Sends the page event of the time just shown. */
    public void upLoadEvent() {
        // The check is on module_code alone; a null event_code is sent as it is.
        if (!TextUtils.isEmpty(module_code)) {
            AnalyticsManager.getInstance().trackEvent(module_code, event_code, activity_start_time, activity_end_time,
                    new HashMap<String, String>());
        }
    }
}

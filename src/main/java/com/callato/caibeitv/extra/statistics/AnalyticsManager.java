/*
 * A single shared instance builds a request with module_code, event_code and both times as decimal
 * strings, then copies any extra pairs in. It hands the request to RequestManager for URL_EVENT.
 * The result is not used, since onSucceed does nothing.
 */
package com.callato.caibeitv.extra.statistics;

import com.callato.caibeitv.net.request.RequestManager;
import com.callato.caibeitv.net.request.RequestParams;
import com.callato.caibeitv.net.request.ResponseCallback;
import com.callato.caibeitv.utils.Constant;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends events (a module, an event, its start and end times and any data) to the server.
 */
public class AnalyticsManager {
    /**
     * Created when the class loads; getInstance always returns this same object.
     */
    private static final AnalyticsManager instance = new AnalyticsManager();

    public static AnalyticsManager getInstance() {
        return instance;
    }

    public void trackEvent(String moduleCode, String eventCode, long startTime, long endTime) {
        // This form passes an empty map, so only the four fixed fields are sent.
        trackEvent(moduleCode, eventCode, startTime, endTime, new HashMap<String, String>());
    }

    public void trackEvent(String moduleCode, String eventCode, long startTime, long endTime, HashMap<String, String> data) {
        RequestParams params = new RequestParams();
        params.putString("module_code", moduleCode);
        params.putString("event_code", eventCode);
        params.putString("start_time", String.valueOf(startTime));
        params.putString("end_time", String.valueOf(endTime));
        // data must not be null, since its entrySet is read; its pairs are added after the four
        // fixed fields.
        for (Map.Entry<String, String> entry : data.entrySet()) params.putString(entry.getKey(), entry.getValue());
        // Nothing waits for the result: success is ignored and no failure handler is given here,
        // so this code never retries an event that was lost.
        RequestManager.getInstance().execute(new ResponseCallback(Constant.URL_EVENT, params) {
            @Override
            protected void onSucceed(String data) {
            }
        });
    }
}

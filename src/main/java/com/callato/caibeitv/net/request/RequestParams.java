/*
 * Typed puts over HttpParams that store every value as a string.
 */
package com.callato.caibeitv.net.request;

import com.callato.caibeitv.extra.http.HttpParams;

public class RequestParams extends HttpParams {
    public void putString(String key, String value) {
        put(key, value);
    }

    /**
     * Ints go in as decimal text, so 3 becomes "3".
     */
    public void putInt(String key, int value) {
        put(key, String.valueOf(value));
    }
}

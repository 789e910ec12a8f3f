/*
 * Adds nothing to HttpRequest. A subclass still implements onSucceed and reads the raw data text
 * there.
 */
package com.callato.caibeitv.net.request;

import com.callato.caibeitv.extra.http.HttpParams;

/**
 * A request whose caller handles the answer itself.
 */
public abstract class ResponseCallback extends HttpRequest {
    public ResponseCallback(String url, HttpParams params) {
        super(url, params);
    }
}

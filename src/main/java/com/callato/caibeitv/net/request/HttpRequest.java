/*
 * Base of every request. It holds the path and form that RequestManager reads through url() and
 * params(), and the three callbacks that RequestManager calls on the main thread. A failure toasts
 * only when setShowError(true) was called and the subclass keeps this onFailure.
 */
package com.callato.caibeitv.net.request;

import com.callato.caibeitv.extra.http.HttpParams;
import com.callato.caibeitv.utils.ToastUtils;

/**
 * One request to the server. The server answers {"code":0,"msg":"","data":...}: code 0 hands the data (as JSON text)
 * to onSucceed, any other code or a broken connection goes to onFailure with the server's message; onFinish follows
 * either. All three run on the main thread.
 */
public abstract class HttpRequest {
    private final String url;
    private final HttpParams params;
    private boolean showError;

    public HttpRequest(String url, HttpParams params) {
        this.url = url;
        // A null form becomes an empty one, so RequestManager always has a form to encode.
        this.params = params == null ? new HttpParams() : params;
    }

    /** Whether a failure toasts the server's message. */
    public HttpRequest setShowError(boolean showError) {
        this.showError = showError;
        // Returns the request itself so the setter can be chained after construction.
        return this;
    }

    protected abstract void onSucceed(String data);

    /**
     * Subclasses that override this without calling super never toast, whatever showError holds.
     */
    protected void onFailure(int code, String message) {
        if (showError) ToastUtils.showSingletonToast(message);
    }

    public void onFinish() {
    }

    /**
     * Package-private accessors that RequestManager uses to build the connection.
     */
    final String url() {
        return url;
    }

    final HttpParams params() {
        return params;
    }
}

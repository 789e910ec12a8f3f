/*
 * Runs each request on a shared cached thread pool. The form goes out over HttpURLConnection, the
 * body is parsed into the server's code, msg and data, and the outcome is posted to the main
 * looper. There onSucceed or onFailure runs, then onFinish. A counter of requests in flight backs
 * isBusy, and all callers share the single instance, where execute is the same as post.
 */
package com.callato.caibeitv.net.request;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.callato.caibeitv.utils.Constant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends the requests over HTTP on background threads and hands the answers back on the main thread.
 */
public class RequestManager {
    /**
     * The single instance, created when the class loads.
     */
    private static final RequestManager instance = new RequestManager();
    /**
     * A cached pool starts new threads as requests arrive and reuses idle ones, so one slow
     * request doesn't hold up the others.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Counts requests from the call to send until their outcome has been posted.
     */
    private final AtomicInteger running = new AtomicInteger();

    public static RequestManager getInstance() {
        return instance;
    }

    /** Sends the request as a form (POST). */
    public void execute(HttpRequest request) {
        post(request);
    }

    public void post(HttpRequest request) {
        send(request, "POST");
    }

    public void get(HttpRequest request) {
        send(request, "GET");
    }

    /** Whether a request is still on its way (its answer then waits on the main thread's queue). */
    public boolean isBusy() {
        return running.get() > 0;
    }

    private void send(final HttpRequest request, final String method) {
        // Counted before the task is queued, so isBusy is already true when send returns.
        running.incrementAndGet();
        executor.execute(() -> {
            int code;
            String message;
            String data = null;
            try {
                // Any error while reading or parsing lands in the catch below, including a body
                // that is not a JSON object.
                JSONObject answer = JSONObject.parseObject(fetch(request, method));
                // getIntValue reads a missing code as 0, which counts as success.
                code = answer.getIntValue("code");
                message = answer.getString("msg");
                Object value = answer.get("data");
                // Text data passes as is. An object or array is written back to JSON text, so
                // {"data":{"list":[]}} hands on {"list":[]}, and a missing data hands on null.
                data = value == null ? null : value instanceof String ? (String) value : JSONObject.toJSONString(value);
            } catch (IOException | RuntimeException e) {
                // Every local failure becomes code -1 with a fixed message and is reported through
                // onFailure, just like a server error.
                code = -1;
                message = "网络连接失败";
            }
            // Copied into final locals so the main-thread lambda can capture them.
            final int resultCode = code;
            final String resultMessage = message;
            final String resultData = data;
            // The callbacks run on the main thread, one outcome at a time, in the order the
            // outcomes were posted.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (resultCode == 0) {
                    request.onSucceed(resultData);
                } else {
                    request.onFailure(resultCode, resultMessage);
                }
                request.onFinish();
            });
            // Runs on the worker thread after every outcome, success or failure.
            running.decrementAndGet();
        });
    }

    private static String fetch(HttpRequest request, String method) throws IOException {
        String query = request.params().encode();
        String url = Constant.url(request.url());
        // For GET, the form is appended to the URL after "?", or after "&" when the URL already
        // has a query. For example, a/b?x=1 with page=2 becomes a/b?x=1&page=2. An empty form
        // leaves the URL unchanged.
        if (method.equals("GET") && !query.isEmpty()) url += (url.contains("?") ? "&" : "?") + query;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Waits up to 10 s to connect and 20 s on each read. A timeout is an IOException, so it
        // ends as code -1.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        connection.setRequestMethod(method);
        // POST sends the form as a UTF-8, form-encoded body.
        if (method.equals("POST")) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(query.getBytes(StandardCharsets.UTF_8));
            }
        }
        // For status 400 and above the error stream is read, so the server's JSON for an error
        // status is still parsed. When there is no error stream, the body is empty.
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; in != null && (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
            return new String(body.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // Runs after the body is read and also when reading fails.
            connection.disconnect();
        }
    }
}

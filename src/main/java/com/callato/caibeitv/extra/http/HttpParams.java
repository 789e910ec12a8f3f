/*
 * Collects request parameters in the order they are put and turns them into one URL-encoded string
 * of key=value pairs joined by '&'.
 */
package com.callato.caibeitv.extra.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of a request, sent as a form (POST) or a query (GET). A null value is left out.
 */
public class HttpParams {
    /**
     * A LinkedHashMap keeps insertion order, so encode() writes the pairs in the order they were
     * put; putting a key again replaces its value but keeps its first position.
     */
    private final Map<String, String> values = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (value != null) values.put(key, value);
    }

    public String encode() {
        StringBuilder out = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                // An ampersand goes before every pair but the first, and URLEncoder turns spaces
                // into '+', so {a=1, b=x y} encodes to a=1&b=x+y.
                if (out.length() > 0) out.append('&');
                out.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every JVM must support UTF-8, so this should not be reached; the checked exception
            // is rethrown as an unchecked one.
            throw new IllegalStateException(e);
        }
        return out.toString();
    }
}

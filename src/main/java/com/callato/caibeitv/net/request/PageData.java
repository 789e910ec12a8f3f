/*
 * Parses a list answer once into fields, then lets a request pull out the typed list and text
 * fields. Its static params builds the matching page form.
 */
package com.callato.caibeitv.net.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

/**
 * One page of a list as the server answers it: the list and the fields about the whole list beside it.
 */
public class PageData {
    public final JSONObject fields;

    public PageData(String data) {
        // Null data yields an empty object, so the getters below return defaults instead of
        // failing.
        fields = data == null ? new JSONObject() : JSON.parseObject(data);
    }

    public <T> ArrayList<T> list(Class<T> type) {
        // The array is read back as JSON text and parsed again as the given type. Without a list
        // key the result is an empty list.
        String list = fields.getString("list");
        return list == null ? new ArrayList<T>() : new ArrayList<>(JSON.parseArray(list, type));
    }

    public String text(String key) {
        String value = fields.getString(key);
        // Missing keys read as "", never null.
        return value == null ? "" : value;
    }

    /** Page parameters: the key's value and the page number. */
    public static RequestParams params(String key, String value, int page) {
        RequestParams params = new RequestParams();
        params.putString(key, value);
        params.putInt("page", page);
        return params;
    }
}

/*
 * init() stores the type, target id and from value, and refresh() sends them as type, target and
 * from_type to URL_PRACTICAL_TESTS. The response's list array fills a ListView with each entry's
 * name. onCreateView builds the adapter and makes the first request, so init must run before the
 * view is created.
 */
package com.callato.caibeitv.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.callato.caibeitv.bean.PracticalDetail;
import com.callato.caibeitv.net.request.HttpRequest;
import com.callato.caibeitv.net.request.RequestManager;
import com.callato.caibeitv.net.request.RequestParams;
import com.callato.caibeitv.utils.Constant;

/** The members of a training in one state (type 1 to take the exam, 2 being verified, 3 done), by name. */
public class TrainingTestFrg extends Fragment {
    private int type;
    private String target;
    private String from;
    private ArrayAdapter<String> adapter;

    /**
     * Returns this so the call can follow the constructor. The values are held only in fields, so
     * each instance needs init before its view is made.
     */
    public TrainingTestFrg init(int type, String id, String from, PracticalDetail detail) {
        this.type = type;
        this.target = id;
        this.from = from;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        refresh();
        return list;
    }

    /** Loads the list again (once the page is shown). */
    public void refresh() {
        // The adapter is made in onCreateView, so a refresh before then returns without sending a
        // request.
        if (adapter == null) return;
        RequestParams params = new RequestParams();
        params.putString("target", target);
        params.putString("from_type", from);
        params.putInt("type", type);
        RequestManager.getInstance().get(new HttpRequest(Constant.URL_PRACTICAL_TESTS, params) {
            @Override
            protected void onSucceed(String data) {
                // data must be a JSON object. A missing list key gives null, and the loop then
                // adds nothing, leaving the adapter empty after the clear.
                JSONArray list = JSON.parseObject(data).getJSONArray("list");
                // Clearing first replaces the rows instead of adding to them, so repeated
                // refreshes do not duplicate names.
                adapter.clear();
                // For example, a list of [{name: A}, {name: B}] shows two rows, A then B.
                for (int i = 0; list != null && i < list.size(); i++) adapter.add(list.getJSONObject(i).getString("name"));
            }
        });
    }
}

/*
 * A pull-to-refresh view whose inner view is a RecyclerView laid out as a vertical list. The base
 * class adds the RecyclerView and sends layout children into it.
 */
package com.callato.caibeitv.extra.pulltorefresh.library;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {
    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView view = new RecyclerView(context);
        // The layout manager is set here because a RecyclerView lays out no items without one;
        // callers then only need to set an adapter.
        view.setLayoutManager(new LinearLayoutManager(context));
        return view;
    }
}

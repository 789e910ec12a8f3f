/*
 * Holds one adapter over dataList for the view given to initRecyclerView; a pull up reuses
 * whatever page the subclass left. Rows are built by reflection from the layout and holder class
 * set in setItemLayout. initRecyclerView must come first, since every other view call goes through
 * refreshView.
 */
package com.callato.caibeitv.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.callato.caibeitv.extra.pulltorefresh.library.PullToRefreshBase;
import com.callato.caibeitv.extra.pulltorefresh.library.PullToRefreshRecyclerView;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * A screen with a paged list: a pull down loads page 1 again, a pull up the next page. The subclass fetches the
 * current page in fetchData(), fills the data list, moves the page on and calls stopRefresh() and notifyDataChanged().
 */
public class RecycleViewBaseActivity extends BaseActivity {
    private PullToRefreshRecyclerView refreshView;
    private final List<Object> dataList = new ArrayList<>();
    /**
     * Starts at 1 and only a pull down resets it, so the subclass advances it through
     * setCurrentPage after each page.
     */
    private int currentPage = 1;
    private int itemLayout;
    private Class<? extends BaseViewHolder> holderClass;
    private final RecyclerView.Adapter<BaseViewHolder> adapter = new RecyclerView.Adapter<BaseViewHolder>() {
        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
            try {
                // Uses the first declared constructor. With one parameter it gets the view;
                // otherwise it is called as an inner-class constructor, with this activity before
                // the view.
                Constructor<?> constructor = holderClass.getDeclaredConstructors()[0];
                constructor.setAccessible(true);
                return (BaseViewHolder) (constructor.getParameterTypes().length == 1
                        ? constructor.newInstance(view) : constructor.newInstance(RecycleViewBaseActivity.this, view));
            } catch (ReflectiveOperationException e) {
                // A holder class without such a constructor fails here, when the first row is
                // made, not in setItemLayout.
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            holder.bindView(dataList.get(position), position);
        }

        @Override
        public int getItemCount() {
            // There are no rows until a holder class is set, so onCreateViewHolder never runs
            // without one.
            return holderClass == null ? 0 : dataList.size();
        }
    };

    public void initRecyclerView(PullToRefreshRecyclerView view) {
        refreshView = view;
        view.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        view.getRefreshableView().setAdapter(adapter);
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                currentPage = 1;
                fetchData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                fetchData();
            }
        });
    }

    /** The row layout and the holder class that binds it; holders are made again for a new layout. */
    public void setItemLayout(int layout, Class<? extends BaseViewHolder> holder) {
        if (layout != itemLayout || holder != holderClass) {
            itemLayout = layout;
            holderClass = holder;
            // Setting the same adapter again makes the RecyclerView drop its old holders, so rows
            // are rebuilt with the new layout and class.
            refreshView.getRefreshableView().setAdapter(adapter);
        }
    }

    /** Loads page 1, showing the refresh. */
    public void startRefresh() {
        refreshView.setRefreshing();
    }

    /** Fetches the current page. */
    public void fetchData() {
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * This is the live list, not a copy: subclasses change it and then call notifyDataChanged.
     */
    public List<Object> getDataList() {
        return dataList;
    }

    public void setRefreshMode(PullToRefreshBase.Mode mode) {
        refreshView.setMode(mode);
    }

    public void stopRefresh() {
        refreshView.onRefreshComplete();
    }

    public void showEmptyView() {
        refreshView.setEmptyViewShown(true);
    }

    public void notifyDataChanged() {
        // Only ever hides the empty view; an empty list leaves it as it was, since only
        // showEmptyView turns it on.
        if (!dataList.isEmpty()) refreshView.setEmptyViewShown(false);
        adapter.notifyDataSetChanged();
    }

    public static abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Gets the row's item as a plain Object, and each holder casts it to its own bean.
         */
        public abstract void bindView(Object bean, int position);
    }
}

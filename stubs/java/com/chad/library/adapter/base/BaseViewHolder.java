package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/** Stand-in for BaseRecyclerViewAdapterHelper's BaseViewHolder (names as the app calls them). */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final BaseQuickAdapter<?, ?> adapter;

    public BaseViewHolder(View view, BaseQuickAdapter<?, ?> adapter) {
        super(view);
        this.adapter = adapter;
    }

    /** setText */
    public BaseViewHolder a(int viewId, CharSequence text) {
        this.<TextView>c(viewId).setText(text);
        return this;
    }

    /** addOnClickListener: a click on that view goes to the adapter's item child click listener. */
    public BaseViewHolder a(int viewId) {
        c(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.onItemChildClickListener != null) {
                    adapter.onItemChildClickListener.onItemChildClick(adapter, v, getAdapterPosition());
                }
            }
        });
        return this;
    }

    /** getView */
    @SuppressWarnings("unchecked")
    public <T extends View> T c(int viewId) {
        return (T) itemView.findViewById(viewId);
    }

    /** setVisible: shown, or invisible keeping its place */
    public BaseViewHolder c(int viewId, boolean visible) {
        c(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /** setBackgroundRes */
    public BaseViewHolder b(int viewId, int backgroundRes) {
        c(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    /** setTextColor */
    public BaseViewHolder g(int viewId, int color) {
        this.<TextView>c(viewId).setTextColor(color);
        return this;
    }
}

/*
 * Gives RecycleViewBaseActivity a fixed layout with a title bar. onCreate sets the layout, makes
 * the back button call finish and hands the layout's PullToRefreshRecyclerView to
 * initRecyclerView.
 */
package com.callato.caibeitv.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.gartaria.zrx.R;

/**
 * A paged list under a title bar, in its own layout.
 */
public class ListBaseActivity extends RecycleViewBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_base);
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        // Must follow setContentView, since the list is looked up in that layout, and must come
        // before any setItemLayout call.
        initRecyclerView(findViewById(R.id.recycle_view));
    }

    public void setTitleText(String title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }

    public void setTitleBarColor(int colorRes) {
        findViewById(R.id.title_bar).setBackgroundColor(ContextCompat.getColor(this, colorRes));
    }

    public static abstract class BaseViewHolder extends RecycleViewBaseActivity.BaseViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}

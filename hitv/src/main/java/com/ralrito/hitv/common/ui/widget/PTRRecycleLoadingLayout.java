/*
 * Inflates a layout holding a container, a SwipeRefreshLayout wrapping a RecyclerView, and a
 * loading view, then exposes them as public fields. Both constructors run initView, so the fields
 * are set before any other method runs. The setters forward to the matching child, and hideLoading
 * and stopRefreshing end the loading view and the pull spinner separately.
 */
package com.ralrito.hitv.common.ui.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ralrito.common.ui.widget.LoadingView;
import com.ralrito.hitv.common.R;

/**
 * 下拉刷新的列表，上面盖着等待页。subView 是列表所在的容器，可再叠加其他视图。
 * 列表默认用纵向的 layoutManager。
 */
public class PTRRecycleLoadingLayout extends FrameLayout {

    public FrameLayout subView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public HiTVLoadingView loadingView;

    public PTRRecycleLoadingLayout(Context context) {
        super(context);
        initView(context);
    }

    public PTRRecycleLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with this as the root, so the layout's views become children of this
        // FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.lib_common_layout_ptr_recycle_loading, this);
        // The casts assume the layout's view types; a different type there throws
        // ClassCastException here.
        subView = (FrameLayout) findViewById(R.id.layout_ptr_recycle_sub);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_ptr_recycle);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_ptr_recycle);
        loadingView = (HiTVLoadingView) findViewById(R.id.loadingview_ptr_recycle);
        // The default layout manager is vertical; if a caller replaces it on the list,
        // layoutManager no longer matches the list's.
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // In the layout editor the colour lookup is skipped.
        if (!isInEditMode()) {
            swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.colorPrimary));
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipeRefreshLayout.setOnRefreshListener(listener);
    }

    public void setLoadingViewListener(LoadingView.LoadingViewListener listener) {
        loadingView.setLoadingViewListener(listener);
    }

    public void hideLoading() {
        loadingView.dismiss(true);
    }

    /**
     * The spinner stays until this is called, so call it when a refresh finishes, on success or
     * failure.
     */
    public void stopRefreshing() {
        swipeRefreshLayout.setRefreshing(false);
    }
}

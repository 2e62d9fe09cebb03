/*
 * Runs initData at most once, and only after onActivityCreated and while the page is visible to
 * the user. The visibility hint may arrive before or after the view is ready. Both paths go
 * through lazyLoad, which waits for isPrepared. Hiding a prepared page calls onInvisible, and
 * initPrepare runs once the activity is created.
 */
package com.ralrito.hitv.digitalalbum.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A pager page that builds its view at once and loads its data the first time it is shown.
 */
public abstract class BaseLazyLoadFragment extends Fragment {

    private boolean isPrepared;
    /**
     * Set before initData and never cleared, so showing the page again does not reload.
     */
    private boolean isLoaded;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        initPrepare();
        // Covers a hint that arrived true before preparation, when lazyLoad did nothing.
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoad();
        } else if (isPrepared) {
            // Not called for a hint that arrives before preparation.
            onInvisible();
        }
    }

    private void lazyLoad() {
        if (isPrepared && !isLoaded) {
            isLoaded = true;
            initData();
        }
    }

    protected abstract View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract void initPrepare();

    protected abstract void onInvisible();
}

/*
 * Runs lazyLoad once per view lifetime, on whichever comes last of the view being ready and the
 * page becoming visible.
 */
package com.ralrito.hitv.common.ui.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * ViewPager 中的页面：页面第一次对用户可见、且视图已创建时调用一次 lazyLoad。
 * 子类在 onCreateView 中把布局赋给 rootView。
 */
public abstract class ViewPagerFragment extends Fragment {

    protected View rootView;

    private boolean viewCreated = false;

    private boolean loaded = false;

    /**
     * 懒加载，子类重写时先调用 super.lazyLoad()
     */
    protected void lazyLoad() {
        // A subclass that skips super leaves loaded false, so lazyLoad runs again each time the
        // page turns visible.
        loaded = true;
    }

    private void tryLazyLoad() {
        // All three are required: if the page becomes visible before onActivityCreated, the load
        // waits until then.
        if (viewCreated && !loaded && getUserVisibleHint()) {
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLazyLoad();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
        tryLazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both flags reset, so a recreated view loads again when next visible.
        viewCreated = false;
        loaded = false;
    }
}

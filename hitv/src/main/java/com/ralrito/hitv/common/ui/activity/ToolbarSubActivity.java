/*
 * Base activity whose setContentView(int) installs the layout's toolbar right after the content is
 * set. installToolbar is shared with ToolbarPopupActivity, so both kinds of screen get the same
 * toolbar setup.
 */
package com.ralrito.hitv.common.ui.activity;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralrito.common.ui.activity.SubActivity;
import com.ralrito.hitv.common.R;

/**
 * 带工具栏的二级页面。setContentView 之后调用 initToolbar：默认取布局里的 toolbar_lib_common
 * 作为 ActionBar，显示返回箭头，标题为 getActivityDefaultTitle()。布局自带工具栏的页面重写 initToolbar。
 */
public abstract class ToolbarSubActivity extends SubActivity {

    protected Toolbar toolbar;
    /**
     * 布局自带工具栏的页面在 initToolbar 里取自己的标题
     */
    protected TextView titleTextView;

    /**
     * 默认标题
     */
    protected abstract String getActivityDefaultTitle();

    protected void initToolbar() {
        // Stays null when the layout lacks the toolbar view.
        toolbar = installToolbar(this, getActivityDefaultTitle());
    }

    /**
     * 布局里的 toolbar_lib_common 作为 ActionBar（返回箭头，标题 title），没有时返回 null
     */
    static Toolbar installToolbar(AppCompatActivity activity, String title) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar_lib_common);
        if (toolbar == null) {
            return null;
        }
        // setSupportActionBar must come before getSupportActionBar, which then returns the action
        // bar built from this toolbar.
        activity.setSupportActionBar(toolbar);
        if (activity.getSupportActionBar() != null) {
            // The built-in title is hidden because the title is shown in the layout's own TextView
            // instead.
            activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        TextView titleView = (TextView) activity.findViewById(R.id.text_lib_common_toolbar_title);
        // A layout with a toolbar but no title TextView shows no title at all.
        if (titleView != null) {
            titleView.setText(title);
        }
        return toolbar;
    }

    /**
     * 沉浸式状态栏：内容延伸到半透明的状态栏下面
     */
    protected void initTranslucentStatus() {
        // The subclass must call this itself; nothing here calls it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Only the layout-id overload installs the toolbar; setContentView(View) is not
        // overridden.
        super.setContentView(layoutResID);
        initToolbar();
    }
}

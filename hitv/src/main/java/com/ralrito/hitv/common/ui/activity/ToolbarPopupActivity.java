package com.ralrito.hitv.common.ui.activity;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.ralrito.common.ui.activity.PopupActivity;
import com.ralrito.hitv.common.R;

/**
 * 带工具栏的对话框样式页面，工具栏的设置同 ToolbarSubActivity。
 */
public abstract class ToolbarPopupActivity extends PopupActivity {

    protected Toolbar toolbar;

    /**
     * 默认标题
     */
    protected abstract String getActivityDefaultTitle();

    protected void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_lib_common);
        if (toolbar == null) {
            return;
        }
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        TextView titleView = (TextView) findViewById(R.id.text_lib_common_toolbar_title);
        if (titleView != null) {
            titleView.setText(getActivityDefaultTitle());
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initToolbar();
    }
}

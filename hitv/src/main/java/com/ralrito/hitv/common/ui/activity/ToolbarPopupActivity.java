/*
 * Dialog-styled activity that installs the shared toolbar after each setContentView(int), using
 * the helper from ToolbarSubActivity.
 */
package com.ralrito.hitv.common.ui.activity;

import android.support.v7.widget.Toolbar;

import com.ralrito.common.ui.activity.PopupActivity;

/**
 * 带工具栏的对话框样式页面，工具栏的设置同 ToolbarSubActivity。
 */
public abstract class ToolbarPopupActivity extends PopupActivity {

    /**
     * Null until setContentView runs, and it stays null when the layout has no toolbar_lib_common.
     */
    protected Toolbar toolbar;

    /**
     * 默认标题
     */
    protected abstract String getActivityDefaultTitle();

    protected void initToolbar() {
        toolbar = ToolbarSubActivity.installToolbar(this, getActivityDefaultTitle());
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initToolbar();
    }
}

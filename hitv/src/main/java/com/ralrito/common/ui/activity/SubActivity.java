/*
 * Base class for second-level screens: the toolbar's Up arrow (android.R.id.home) finishes the
 * activity, and every other menu item goes to the superclass.
 */
package com.ralrito.common.ui.activity;

import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * 二级页面：工具栏的返回箭头关闭页面
 */
public abstract class SubActivity extends AppCompatActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            //设置左箭头监听事件
            case android.R.id.home:
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

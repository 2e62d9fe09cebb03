/*
 * Base for dialog-style activities that slide in on create and slide out on finish. The toolbar
 * home arrow and the back button both call the onUserPressBack hook before the activity closes;
 * the hook does nothing unless a subclass overrides it.
 */
package com.ralrito.common.ui.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.ralrito.common.R;

/**
 * 对话框样式的Activity
 */
public abstract class PopupActivity extends AppCompatActivity {

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish(), so the exit slide replaces the default close
        // transition.
        overridePendingTransition(R.anim.lx_common_slide_in_top,R.anim.lx_common_slide_out_bottom);
    }

    protected void initTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // On API 23+, this call replaces the flags set above, dropping LAYOUT_STABLE and adding
        // dark status bar icons.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    protected void onUserPressBack() {}

    @Override
    public void onBackPressed() {
        // The hook runs before super.onBackPressed, while the activity is still open.
        onUserPressBack();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //初始化动画
        overridePendingTransition(R.anim.lx_common_slide_in_bottom,R.anim.lx_common_slide_out_top);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            //设置左箭头监听事件
            case android.R.id.home:
                onUserPressBack();
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


}

/*
 * Constructing an instance styles the given Activity's status bar immediately: on API 19 and above
 * it makes the bar translucent and has SystemBarTintManager tint it with the given color resource,
 * and on older versions it does nothing.
 */
package com.ralrito.hitv.digitalalbum.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class SystemBarSettings {
    private Activity activity;
    private int colorRes;

    public SystemBarSettings(Activity activity, int colorRes) {
        this.activity = activity;
        this.colorRes = colorRes;
        setStatusBar();
    }

    private void setStatusBar(){
        if (Build.VERSION.SDK_INT >= 19) {
            // 透明状态栏
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(activity);
            // 激活状态栏
            tintManager.setStatusBarTintEnabled(true);
            // 设置状态栏颜色
            tintManager.setStatusBarTintResource(colorRes);
        }
    }

    /**
     * FLAG_TRANSLUCENT_STATUS exists from API 19, which setStatusBar checks before calling this.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Only the translucent-status bit is set or cleared and the other window flags are kept;
        // the attributes are then written back with setAttributes so the window applies the
        // change.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}

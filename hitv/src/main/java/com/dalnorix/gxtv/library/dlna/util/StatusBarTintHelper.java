/*
 * Adds tint views over the status bar and navigation bar inside an activity's decor view when the
 * window is translucent there. The constructor works out translucency from theme attributes and
 * window flags on KitKat and later, asks SystemBarConfig for bar sizes and placement, and adds
 * each view hidden. Afterwards only the status bar view is driven, through setTintResource and
 * setTintVisible, which do nothing when status translucency is off because that view was never
 * created.
 */
package com.dalnorix.gxtv.library.dlna.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.lang.reflect.Method;

public class StatusBarTintHelper {

    private final SystemBarConfig tintConfig;
    /**
     * Read once at class load through reflection on the hidden SystemProperties.get; stays null
     * below KitKat or when any step throws.
     */
    static String hardwareKeysProperty = null;

    private boolean visible;

    static {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            try {
                Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
                Method get = systemPropertiesClass.getDeclaredMethod("get", new Class[]{String.class});
                get.setAccessible(true);
                hardwareKeysProperty =
                        (String) get.invoke(null, new Object[]{"qemu.hw.mainkeys"});
            } catch (Throwable e) {
                hardwareKeysProperty = null;
            }
        }
    }

    private boolean translucentStatus;
    private boolean translucentNavigation;

    private View statusBarView, navBarView;

    /**
     * Reads the window's theme and flags at construction, so they must already be set; the views
     * are added straight to the decor view.
     */
    @TargetApi(19)
    public StatusBarTintHelper(Activity activity) {

        Window win = activity.getWindow();
        ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();

        if (android.os.Build.VERSION.SDK_INT >=
                android.os.Build.VERSION_CODES.KITKAT) {
            // check theme attrs
            int[] attrs = {android.R.attr.windowTranslucentStatus,
                    android.R.attr.windowTranslucentNavigation};
            TypedArray a = activity.obtainStyledAttributes(attrs);
            try {
                // Indexes 0 and 1 follow the order of attrs; recycling in finally releases the
                // array even if a read throws.
                translucentStatus = a.getBoolean(0, false);
                translucentNavigation = a.getBoolean(1, false);
            } finally {
                a.recycle();
            }
            // check window flags
            WindowManager.LayoutParams winParams = win.getAttributes();
            int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // A flag set on the window turns translucency on even when the theme leaves it off,
            // but never turns it off.
            if ((winParams.flags & bits) != 0) {
                translucentStatus = true;
            }
            bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            if ((winParams.flags & bits) != 0) {
                translucentNavigation = true;
            }
        }
        tintConfig = new SystemBarConfig(activity, translucentStatus, translucentNavigation);
        // Navigation tint is dropped when the config reports no navigation bar, so no nav view is
        // added and the status view keeps full width.
        if (!tintConfig.hasNavigationBar()) {
            translucentNavigation = false;
        }

        if (translucentStatus) {
            addStatusBarView(activity, decorViewGroup);
        }
        if (translucentNavigation) {
            addNavBarView(activity, decorViewGroup);
        }
    }

    private void addStatusBarView(Context context, ViewGroup decorViewGroup) {

        statusBarView = new View(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, tintConfig.getStatusBarHeight());
        params.gravity = Gravity.TOP;
        // With the navigation bar on the side, the status overlay stops short of it by the bar
        // width so the two views do not overlap.
        if (translucentNavigation && !tintConfig.isNavigationAtBottom()) {
            params.rightMargin = tintConfig.getNavigationBarWidth();
        }

        statusBarView.setLayoutParams(params);

        statusBarView.setBackgroundColor(0x99000000);
        statusBarView.setVisibility(View.GONE);

        decorViewGroup.addView(statusBarView);
    }

    private void addNavBarView(Context context, ViewGroup decorViewGroup) {

        navBarView = new View(context);
        FrameLayout.LayoutParams params = null;
        // A bottom bar gets a full-width strip of the bar height; otherwise a full-height strip of
        // the bar width is pinned to the right.
        if (tintConfig.isNavigationAtBottom()) {
            params = new FrameLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, tintConfig.getNavigationBarHeight());
            params.gravity = Gravity.BOTTOM;
        } else {
            params = new FrameLayout.LayoutParams(
                    tintConfig.getNavigationBarWidth(), LinearLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.RIGHT;
        }

        navBarView.setLayoutParams(params);
        navBarView.setBackgroundColor(0x99000000);
        navBarView.setVisibility(View.GONE);

        decorViewGroup.addView(navBarView);
    }

    public void setTintResource(int res) {

        // The guard matters because statusBarView stays null when status translucency is off.
        if (translucentStatus) {
            statusBarView.setBackgroundResource(res);
        }
    }

    public void setTintVisible(boolean visible) {
        this.visible = visible;

        if (translucentStatus) {
            statusBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}

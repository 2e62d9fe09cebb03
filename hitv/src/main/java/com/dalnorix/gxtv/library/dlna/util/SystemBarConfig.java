/*
 * Reads the status bar height, the navigation bar height and width, and whether a navigation bar
 * is shown and sits at the bottom, all once in the constructor from the platform's "android" dimen
 * and bool resources. The getters only return these stored values. A missing resource leaves a
 * size at 0, and both navigation sizes read back as 0 whenever no navigation bar is shown, so
 * callers can add them to padding without checking hasNavigationBar first.
 */
package com.dalnorix.gxtv.library.dlna.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.ViewConfiguration;

/**
 * Sizes and placement of the status and navigation bars, read from the platform's resources when
 * StatusBarTintHelper is built.
 */
public class SystemBarConfig {
    private final int statusBarHeight;
    private final int navigationBarHeight;
    private final int navigationBarWidth;
    private final boolean hasNavigationBar;
    private final boolean navigationAtBottom;

    public SystemBarConfig(Activity activity, boolean translucentStatus, boolean translucentNavigation) {
        Resources res = activity.getResources();
        Configuration config = res.getConfiguration();
        // Any orientation other than landscape, including an undefined one, counts as portrait
        // here.
        boolean portrait = config.orientation != Configuration.ORIENTATION_LANDSCAPE;
        // Phones move the navigation bar to the side in landscape; tablets keep it at the bottom.
        navigationAtBottom = portrait || config.smallestScreenWidthDp >= 600;
        statusBarHeight = platformDimension(res, "status_bar_height");
        // In landscape the height comes from the landscape resource, otherwise from the ordinary
        // one.
        navigationBarHeight = platformDimension(res,
                portrait ? "navigation_bar_height" : "navigation_bar_height_landscape");
        navigationBarWidth = platformDimension(res, "navigation_bar_width");
        int showId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        // When the platform bool is absent (identifier 0), a device without a permanent menu key
        // is taken to show a navigation bar.
        boolean shown = showId != 0 ? res.getBoolean(showId)
                : !ViewConfiguration.get(activity).hasPermanentMenuKey();
        // The emulator's qemu.hw.mainkeys overrides the configuration: "1" means hardware keys.
        if ("1".equals(StatusBarTintHelper.hardwareKeysProperty)) {
            shown = false;
        } else if ("0".equals(StatusBarTintHelper.hardwareKeysProperty)) {
            shown = true;
        }
        hasNavigationBar = shown;
    }

    private static int platformDimension(Resources res, String name) {
        int id = res.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 for an unknown name, which gives a size of 0 instead of a failed
        // lookup.
        return id != 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public boolean hasNavigationBar() {
        return hasNavigationBar;
    }

    public boolean isNavigationAtBottom() {
        return navigationAtBottom;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public int getNavigationBarHeight() {
        // For example, a bar height resource of 126 px with hasNavigationBar false returns 0 here.
        return hasNavigationBar ? navigationBarHeight : 0;
    }

    public int getNavigationBarWidth() {
        return hasNavigationBar ? navigationBarWidth : 0;
    }
}

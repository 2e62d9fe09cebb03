/*
 * Gives StatusBarTintHelper's setTintVisible and setTintResource the names the album's screens
 * call, with no behaviour added.
 */
package com.ralrito.hitv.digitalalbum.utils;

import android.app.Activity;

import com.dalnorix.gxtv.library.dlna.util.StatusBarTintHelper;

/**
 * The album's name for the status bar tint of StatusBarTintHelper.
 */
public class SystemBarTintManager extends StatusBarTintHelper {

    public SystemBarTintManager(Activity activity) {
        super(activity);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        setTintVisible(enabled);
    }

    public void setStatusBarTintResource(int res) {
        setTintResource(res);
    }
}

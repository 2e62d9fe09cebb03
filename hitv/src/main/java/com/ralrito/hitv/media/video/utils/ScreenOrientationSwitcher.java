/*
 * Follows device rotation from the orientation sensor and, while the system auto-rotate setting is
 * on, requests the matching orientation on the hosting Activity. Each reading is sorted into
 * portrait, landscape or reverse landscape, and readings outside those bands are dropped.
 * Automatic requests are throttled to one check per 1600 ms. They are also skipped while a
 * click-requested orientation is held. A click flag is cleared only when the sensor next reports
 * the same orientation family, landscape or portrait.
 */
package com.ralrito.hitv.media.video.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

public class ScreenOrientationSwitcher extends OrientationEventListener {
    private Context mContext;

    private static final int UNKNOWN_ORIENTATION = -1;
    private static final String TAG = "Screen";
    /**
     * Last orientation requested, by sensor or by click. -1 equals none of the three requested
     * values, so the first accepted reading always differs and is applied.
     */
    private int currentOrientation = UNKNOWN_ORIENTATION;
    private boolean changeToLandscapeByClick = false;
    private boolean changeToPortraitByClick = false;
    private long lastAutoScreenTime = 0;
    /**
     * Milliseconds that must pass between accepted automatic checks.
     */
    private static final long MAX_CHECK_INTERVAL = 1600;

    public ScreenOrientationSwitcher(Context context, int rate) {
        super(context, rate);
        mContext = context;
    }

    public ScreenOrientationSwitcher(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * 判断系统是否自动旋转
     */
    private boolean isScreenAutoRotate(Context context) {
        boolean isAutoRotation = false;
        try {
            int accelerometerRotation = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
            if (accelerometerRotation == 1)
                isAutoRotation = true;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return isAutoRotation;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (mContext != null && (mContext instanceof Activity)) {
            // 判断屏幕是否自动旋转
            if (!isScreenAutoRotate(mContext))
                return;

            int newOrientation = 0;

            // The bands are open. For example 100 gives reverse landscape, 270 gives landscape,
            // and 350 or 20 give portrait. Values such as 150, 45, 315 and the sensor's -1 for an
            // unknown angle fall to the final branch and leave all state untouched.
            if (orientation > 45 && orientation < 135) { // 反向横屏
                newOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                // 只要切换到反向横屏就将changeToLandscapeByClick设为false
                changeToLandscapeByClick = false;
            } else if (orientation > 225 && orientation < 315) { // 正向横屏
                newOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                changeToLandscapeByClick = false;
            } else if ((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45)) {
                newOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                changeToPortraitByClick = false;
            } else {
                return;
            }

            long curTime = System.currentTimeMillis();
            // The timestamp moves whenever the interval has passed, even when nothing is
            // requested. A reading 1000 ms after an accepted check is skipped, and one 1700 ms
            // after is checked. Starting from 0, the first reading always passes because
            // currentTimeMillis counts from the epoch.
            if (curTime - lastAutoScreenTime > MAX_CHECK_INTERVAL) {
                lastAutoScreenTime = curTime;
                if (!changeToLandscapeByClick && !changeToPortraitByClick && newOrientation != currentOrientation) {
                    // 方向与上次记录的不同时才切换
                    ((Activity) mContext).setRequestedOrientation(newOrientation);
                    currentOrientation = newOrientation;
                }
            }
        }
    }

    public void switchToLandscapeByClick() {
        // The orientation is recorded before it is requested. The sensor reading that later clears
        // the flag therefore does not request landscape again, while a reverse-landscape reading
        // still differs and is applied.
        currentOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        if (mContext != null && (mContext instanceof Activity))
            ((Activity) mContext).setRequestedOrientation(currentOrientation);
        changeToLandscapeByClick = true;
        changeToPortraitByClick = false;
    }

    public void switchToPortraitByClick() {
        // Same as the landscape switch; the portrait hold ends when the sensor next reports
        // portrait.
        currentOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (mContext != null && (mContext instanceof Activity))
            ((Activity) mContext).setRequestedOrientation(currentOrientation);
        changeToPortraitByClick = true;
        changeToLandscapeByClick = false;
    }
}

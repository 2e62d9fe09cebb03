/*
 * Static helpers for the player's brightness and music-stream volume. Brightness has two scopes:
 * the system setting in Settings.System, read and written as 0 to 255, and the Activity window
 * override, a 0 to 1 float exposed here as 0 to 255. Volume is exchanged as a fraction of the
 * stream maximum. setBrightness turns automatic brightness mode to manual, then writes both the
 * window override and the system value. Android lets apps write Settings.System only with the
 * write-settings permission.
 */
package com.ralrito.hitv.media.video.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;

public class VideoConfigUtils {

    /**
     * 获取系统亮度
     *
     * @return 返回亮度，0至255，如果获取不到，返回-1
     */
    public static int getBrightness(@NonNull Activity context) {
        // Stays -1 for a null Activity or when the setting cannot be read.
        int nowBrightness = -1;
        if (context != null) {
            try {
                nowBrightness = Settings.System.getInt(context.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }
        return nowBrightness;
    }

    /**
     * 获取当前Activity的屏幕亮度
     *
     * @param context 当前Activity
     * @return 屏幕亮度为 0 到 255；出错返回 -1
     */
    public static int getCurrentActivityBrightness(@NonNull Activity context) {
        if (context == null)
            return -1;
        // The window value is 0 to 1, or -1 when no override is set, which gives -1. For
        // example, 0.5 gives 127.
        float screenBrightness = context.getWindow().getAttributes().screenBrightness;
        return screenBrightness < 0 ? -1 : (int) (screenBrightness * 255);
    }

    /**
     * 获取系统音量
     *
     * @param context 上下文
     * @return 返回系统音量与最大音量的比值，如果获取不到，返回-1
     */
    public static float getVolume(Context context) {
        if (context == null)
            return -1;
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The float cast comes before the division, because integer division would give 0 for
        // anything below the maximum. For example, 7 of 15 gives about 0.467.
        return (float) currentVolume / maxVolume;
    }

    /**
     * 设置屏幕亮度
     *
     * @param context    上下文
     * @param brightness 0至255
     */
    public static void setBrightness(@NonNull Activity context, int brightness) {
        // Values outside 0 to 255 return without changing anything.
        if (brightness < 0)
            return;
        if (brightness > 255)
            return;
        // Because the default is automatic, a mode that cannot be read is also switched to manual.
        int mode = Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        if (context != null) {
            try {
                mode = Settings.System.getInt(context.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
            setScreenMode(context, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        setScreenBrightness(context, brightness);
    }

    /**
     * 设置当前Activity的屏幕亮度
     *
     * @param context    当前Activity
     * @param brightness 屏幕亮度值为 0 到 255
     */
    public static void setCurrentActivityBrightness(@NonNull Activity context, int brightness) {
        if (context == null)
            return;
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // No range check here: 128 gives about 0.502, while 300 would give about 1.18.
        lp.screenBrightness = (float) ((double) brightness / 255.0);
        context.getWindow().setAttributes(lp);
    }

    /**
     * 设置屏幕亮度
     *
     * @param context    上下文
     * @param brightness 亮度值，0至255
     */
    private static void setScreenBrightness(@NonNull Activity context, int brightness) {
        if (context == null)
            return;
        Window mWindow = context.getWindow();
        WindowManager.LayoutParams mParams = mWindow.getAttributes();
        // The window value changes this Activity at once, and the system value persists it; 255
        // gives 1.0.
        mParams.screenBrightness = brightness / 255f;
        mWindow.setAttributes(mParams);
        Settings.System.putInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, brightness);
    }

    /**
     * 设置屏幕亮度模式
     *
     * @param context 上下文
     * @param mode    亮度调节模式，手动或者自动（0或者1）
     */
    private static void setScreenMode(@NonNull Context context, int mode) {
        if (context == null)
            return;
        Settings.System.putInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
    }

    /**
     * 设置系统音量
     *
     * @param context 上下文
     * @param volume  系统音量与最大音量的比值
     */
    public static void setVolume(@NonNull Context context, float volume) {
        // Clamped first, so 1.2 becomes 1 and -0.1 becomes 0.
        if (volume > 1)
            volume = 1;
        else if (volume < 0)
            volume = 0;
        if (context == null)
            return;
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The cast truncates: with a maximum of 15, 0.5 gives 7. FLAG_PLAY_SOUND plays the system
        // feedback tone at the new level.
        int nowVolume = (int) (maxVolume * volume);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, nowVolume, AudioManager.FLAG_PLAY_SOUND);
    }
}

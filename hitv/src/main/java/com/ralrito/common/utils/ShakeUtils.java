/*
 * Listens to the default accelerometer and calls the listener when one reading passes the
 * threshold. The caller pairs registerSensor with unRegisterSensor; between them each sensor event
 * goes to onSensorChanged, which first applies the quiet interval and then checks the three axes.
 * lastShakeTime is the only state carried from one event to the next.
 */
package com.ralrito.common.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reports a shake of the phone: an acceleration above the threshold on any axis, at most once per
 * interval.
 */
public class ShakeUtils implements SensorEventListener {

    public interface OnShakeListener {
        void onShake();
    }

    private final SensorManager sensorManager;
    private final OnShakeListener listener;
    /**
     * Quiet period in milliseconds after a reported shake.
     */
    private long intervalTime = 1000;
    /**
     * Compared with the absolute value of each axis in m/s²; readings include gravity, so a phone
     * lying still shows about 9.8 on one axis, under the default 15.
     */
    private float shakeAcceleration = 15;
    private long lastShakeTime;

    public ShakeUtils(Context context, OnShakeListener listener) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.listener = listener;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setShakeAcceleration(float shakeAcceleration) {
        this.shakeAcceleration = shakeAcceleration;
    }

    public void registerSensor() {
        // Devices without an accelerometer give null here, and then no events ever arrive.
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unRegisterSensor() {
        if (sensorManager != null) {
            // Removes this listener from every sensor it was registered for.
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long now = System.currentTimeMillis();
        // The throttle runs before any axis is read: after a shake reported at t=0 with the
        // default 1000 ms, every event until t=1000 is dropped.
        if (now - lastShakeTime < intervalTime) {
            return;
        }
        // Indexes 0 to 2 are the x, y and z axes; the first axis over the threshold ends the scan,
        // so one event reports at most one shake.
        for (int i = 0; i < 3; i++) {
            if (Math.abs(event.values[i]) > shakeAcceleration) {
                // Stamped even when no listener is set, so the quiet period still applies.
                lastShakeTime = now;
                if (listener != null) {
                    listener.onShake();
                }
                return;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

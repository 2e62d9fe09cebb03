/*
 * Stand-in for the MD360 VR library's BarrelDistortionConfig (not served). The stand-in applies
 * no distortion.
 */
package com.asha.vrlib.model;

public class BarrelDistortionConfig {
    public BarrelDistortionConfig setDefaultEnabled(boolean defaultEnabled) {
        return this;
    }

    public BarrelDistortionConfig setScale(float scale) {
        return this;
    }
}

/*
 * Stand-in for the MD360 VR library's BarrelDistortionConfig (not served): a(boolean) =
 * setDefaultEnabled, a(float) = setScale. The stand-in applies no distortion.
 */
package com.asha.vrlib.k;

public class a_2 {
    public a_2 a(boolean defaultEnabled) {
        return this;
    }

    public a_2 a(float scale) {
        return this;
    }
}

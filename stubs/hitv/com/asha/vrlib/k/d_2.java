/*
 * Stand-in for the MD360 VR library's MDPinchConfig (not served): c = setMin, b = setMax,
 * a = setDefaultValue. The stand-in has no zoom to limit.
 */
package com.asha.vrlib.k;

public class d_2 {
    public d_2 c(float min) {
        return this;
    }

    public d_2 b(float max) {
        return this;
    }

    public d_2 a(float defaultValue) {
        return this;
    }
}

/*
 * Stand-in for the MD360 VR library's MDPinchConfig (not served). The stand-in has no zoom to
 * limit.
 */
package com.asha.vrlib.model;

public class MDPinchConfig {
    public MDPinchConfig setMin(float min) {
        return this;
    }

    public MDPinchConfig setMax(float max) {
        return this;
    }

    public MDPinchConfig setDefaultValue(float defaultValue) {
        return this;
    }
}

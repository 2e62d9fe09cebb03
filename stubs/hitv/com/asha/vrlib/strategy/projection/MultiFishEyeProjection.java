/*
 * Stand-in for the MD360 VR library's MultiFishEyeProjection (not served): the fisheye projection
 * with its radius and direction. The stand-in renders no projection.
 */
package com.asha.vrlib.strategy.projection;

import com.asha.vrlib.common.MDDirection;

public class MultiFishEyeProjection extends AbsProjectionStrategy {
    public MultiFishEyeProjection(float radius, MDDirection direction) {
    }
}

/*
 * Plugs a custom vertical multi-fisheye projection into the VR library through its projection
 * factory interface.
 */
package com.ralrito.hitv.media.vr;

import com.asha.vrlib.common.MDDirection;
import com.asha.vrlib.strategy.projection.AbsProjectionStrategy;
import com.asha.vrlib.strategy.projection.IMDProjectionFactory;
import com.asha.vrlib.strategy.projection.MultiFishEyeProjection;

/**
 * Supplies a projection only for VERTICAL_PROJECTION_MODE (9611) and returns null for every other
 * mode.
 */
public class VerticalProjectionProvider implements IMDProjectionFactory {

    public static final int VERTICAL_PROJECTION_MODE = 9611;

    @Override
    public AbsProjectionStrategy createStrategy(int mode) {
        switch (mode) {
            case VERTICAL_PROJECTION_MODE:
                // Each matching call builds a fresh strategy with a fixed 0.745f value and
                // vertical direction, and nothing is cached between calls.
                return new MultiFishEyeProjection(0.745f, MDDirection.VERTICAL);
        }
        return null;
    }
}

/*
 * Stand-in for the MD360 VR library's AbsProjectionStrategy (not served): a projection of the
 * video onto the screen.
 */
package com.asha.vrlib.strategy.projection;

public abstract class AbsProjectionStrategy {
}

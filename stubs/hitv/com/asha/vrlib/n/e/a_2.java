package com.asha.vrlib.n.e;

/**
 * Stand-in for the MD360 VR library's AbsProjectionStrategy (not served): a projection of the
 * video onto the screen.
 */
public abstract class a_2 {
}

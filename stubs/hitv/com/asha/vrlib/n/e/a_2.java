/*
 * Stand-in for the MD360 VR library's AbsProjectionStrategy (not served): a projection of the
 * video onto the screen.
 */
package com.asha.vrlib.n.e;

public abstract class a_2 {
}

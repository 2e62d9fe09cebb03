/*
 * Stand-in for the MD360 VR library's IMDProjectionFactory (not served): a(mode) = createStrategy,
 * null for a mode the factory does not supply.
 */
package com.asha.vrlib.n.e;

public interface c_2 {
    a_2 a(int mode);
}

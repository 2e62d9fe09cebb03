/*
 * Stand-in for the MD360 VR library's MDDirection (not served).
 */
package com.asha.vrlib.j;

public enum c_2 {
    VERTICAL
}

package com.asha.vrlib.j;

/**
 * Stand-in for the MD360 VR library's MDDirection (not served).
 */
public enum c_2 {
    VERTICAL
}

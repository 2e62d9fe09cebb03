/*
 * Stand-in for the MD360 VR library's MDDirection (not served).
 */
package com.asha.vrlib.common;

public enum MDDirection {
    VERTICAL
}

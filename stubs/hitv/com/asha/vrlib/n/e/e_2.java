/*
 * Stand-in for the MD360 VR library's MultiFishEyeProjection (not served): the fisheye projection
 * with its radius and direction. The stand-in renders no projection.
 */
package com.asha.vrlib.n.e;

import com.asha.vrlib.j.c_2;

public class e_2 extends a_2 {
    public e_2(float radius, c_2 direction) {
    }
}

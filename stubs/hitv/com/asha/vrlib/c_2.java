/*
 * Stand-in for the MD360 VR library's MD360DirectorFactory (not served): a(mode) = createDirector.
 */
package com.asha.vrlib;

public abstract class c_2 {
    public abstract b_2 a(int mode);
}

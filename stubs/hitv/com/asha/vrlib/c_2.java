package com.asha.vrlib;

/**
 * Stand-in for the MD360 VR library's MD360DirectorFactory (not served): a(mode) = createDirector.
 */
public abstract class c_2 {
    public abstract b_2 a(int mode);
}

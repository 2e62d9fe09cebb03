/*
 * Stand-in for the MD360 VR library's MD360DirectorFactory (not served).
 */
package com.asha.vrlib;

public abstract class MD360DirectorFactory {
    public abstract MD360Director createDirector(int index);
}

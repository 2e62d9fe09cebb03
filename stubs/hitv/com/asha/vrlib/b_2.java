/*
 * Stand-in for the MD360 VR library's MD360Director (not served): the camera of the sphere, built
 * with l() = builder, g(pitch) = setPitch, a() = build. The stand-in draws no sphere, so the
 * camera has nothing to hold.
 */
package com.asha.vrlib;

public class b_2 {

    public static Builder l() {
        return new Builder();
    }

    public static class Builder {
        public Builder g(float pitch) {
            return this;
        }

        public b_2 a() {
            return new b_2();
        }
    }
}

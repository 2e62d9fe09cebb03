/*
 * Stand-in for the MD360 VR library's MD360Director (not served): the camera of the sphere. The
 * stand-in draws no sphere, so the camera has nothing to hold.
 */
package com.asha.vrlib;

public class MD360Director {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setPitch(float pitch) {
            return this;
        }

        public MD360Director build() {
            return new MD360Director();
        }
    }
}

/*
 * Stand-in for the MD360 VR library's IMDProjectionFactory (not served): createStrategy gives
 * null for a mode the factory does not supply.
 */
package com.asha.vrlib.strategy.projection;

public interface IMDProjectionFactory {
    AbsProjectionStrategy createStrategy(int mode);
}

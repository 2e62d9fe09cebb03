package com.dalnorix.library.dlna.multicast;

import java.util.Collection;

import dlna.device.DeviceInfo2;

/**
 * The boxes found by discovery, as DlnaManager reads them once the service is bound.
 */
public interface DeviceProvider {
    Collection<DeviceInfo2> getDevices();
}

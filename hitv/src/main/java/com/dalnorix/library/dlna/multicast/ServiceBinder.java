package com.dalnorix.library.dlna.multicast;

import android.os.Binder;

/**
 * Handed to MultiCastConnection on bind; it gives the service as a DeviceProvider.
 */
public class ServiceBinder extends Binder {
    private final DeviceProvider service;

    public ServiceBinder(DeviceProvider service) {
        this.service = service;
    }

    public DeviceProvider getService() {
        return service;
    }
}

package com.dalnorix.library.dlna.multicast;

/**
 * Discovery and transport constants of the box library. The intervals double as the HTTP
 * timeouts of the dispatcher, in milliseconds.
 */
public final class MulticastConfig {
    /** Separates the entries of an announced ctrl_ips list, as RemoteDeviceInfo splits it. */
    public static final String SEPARATOR = ",";
    /** Connect timeout of an address probe. */
    public static final int START_DELAY = 1000;
    /** Read timeout of an address probe. */
    public static final int RETRY_INTERVAL = 2000;
    /** Connect and read timeout of a request to the box. */
    public static final int PING_INTERVAL = 3000;

    private MulticastConfig() {
    }
}

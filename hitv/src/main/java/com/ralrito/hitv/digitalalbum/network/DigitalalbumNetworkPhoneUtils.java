/*
 * Lazily created singleton of DigitalalbumNetworkUtils. The private constructor forces callers
 * through getInstance, which builds one instance on first use and reuses it.
 */
package com.ralrito.hitv.digitalalbum.network;

public class DigitalalbumNetworkPhoneUtils extends DigitalalbumNetworkUtils {
    private static DigitalalbumNetworkPhoneUtils instance;

    private DigitalalbumNetworkPhoneUtils() {
    }

    public static DigitalalbumNetworkPhoneUtils getInstance() {
        if (instance == null) {
            instance = new DigitalalbumNetworkPhoneUtils();
        }
        return instance;
    }
}

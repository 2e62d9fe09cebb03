/*
 * Points HiTV at this machine before the first test of a run: starts the HiTV API stand-in once
 * (the application that Robolectric creates for each test configures HiTVClient once per run,
 * whichever class comes first), keeps set-top box discovery on loopback, and sends the box
 * fallbacks (no box discovered) to loopback instead of the code's fixed LAN address.
 */
package launcher;

import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import hitvapi.HiTVApiServer;
import stb.SetTopBoxServer;

public class StandInListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        HiTVApiServer.startForApp();
        if (System.getProperty(SetTopBoxServer.DISCOVERY_SETTING) == null) {
            try (DatagramSocket free = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
                System.setProperty(SetTopBoxServer.DISCOVERY_SETTING, "127.0.0.1:" + free.getLocalPort());
            }
        }
        if (System.getProperty("hitv.stb.host") == null) {
            System.setProperty("hitv.stb.host", "127.0.0.1");
        }
    }
}

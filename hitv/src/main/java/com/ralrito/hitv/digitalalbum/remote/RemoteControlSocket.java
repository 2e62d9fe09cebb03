/*
 * Listens for device announcements on a UDP group address and port. startSocket opens the socket
 * on the caller's thread and then hands it to one background thread. That thread reads five
 * datagrams, passes each one that mentions alive_req to the listener as a parsed RemoteDeviceInfo,
 * and then leaves the group and closes the socket. stopSocket can end this early. Both callbacks
 * can run on the background thread, and a setup failure is reported on the caller's thread
 * instead.
 */
package com.ralrito.hitv.digitalalbum.remote;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

public class RemoteControlSocket {

    private static final String BROADCAST_ADDRESS = "239.255.255.250";

    private static final int SOCKET_PORT = 3300;

    /**
     * Setting "host:port" that points discovery elsewhere; runs and tests set it to a loopback
     * address, on which announcements arrive as plain datagrams.
     */
    public static final String ADDRESS_SETTING = "hitv.stb.discovery";

    /**
     * Read by the background thread at every report, so clearing it from another thread stops
     * later reports.
     */
    RemoteControlSocketListener listener;

    public void setRemoteControlSocketListener(RemoteControlSocketListener listener) {
        this.listener = listener;
    }

    /**
     * Set by startSocket and shared with its reading thread and with stopSocket; a second
     * startSocket call replaces it.
     */
    MulticastSocket multicastSocket;

    public void startSocket() {

        String[] address = System.getProperty(ADDRESS_SETTING, BROADCAST_ADDRESS + ":" + SOCKET_PORT).split(":");
        try {
            multicastSocket = new MulticastSocket(Integer.parseInt(address[1]));
            InetAddress group = InetAddress.getByName(address[0]);
            // Only a multicast host is joined; a loopback host is read as plain datagrams on the
            // bound port.
            if (group.isMulticastAddress()) multicastSocket.joinGroup(group);
            // The argument means "disable", so false asks for local loopback to stay on.
            multicastSocket.setLoopbackMode(false);
            multicastSocket.setTimeToLive(1);
        } catch (IOException e) {
            e.printStackTrace();
            // On setup failure a partly opened socket is closed, the failure is reported, and no
            // reading thread starts.
            if (multicastSocket != null) {
                multicastSocket.close();
            }
            if (listener != null) {
                listener.onDeviceFindFailed(e);
            }
            return;
        }

        new Thread(new Runnable() {

            @Override
            public void run() {

                // Exactly five receives are attempted, whether or not they carry announcements;
                // each receive blocks until a datagram arrives or the socket fails.
                for (int i = 0; i < 5; i++) {
                    byte[] buf = new byte[1024];
                    DatagramPacket recv = new DatagramPacket(buf, buf.length);
                    try {
                        multicastSocket.receive(recv);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // After a failed receive the fresh buffer stays zeroed, so that round
                        // yields empty text and reports nothing further.
                        if (listener != null) {
                            listener.onDeviceFindFailed(e);
                        }
                    }

                    String deviceInfo = "";
                    // Bytes are copied up to the first zero byte, one char per byte, so only ASCII
                    // text comes through unchanged; a full datagram with no zero gives all 1024
                    // chars.
                    for (int j = 0; j < buf.length; j++) {
                        if (buf[j] == 0) {
                            break;
                        }
                        deviceInfo += (char) buf[j];
                    }

                    if (deviceInfo.contains("alive_req")) {
                        if (listener != null) {
                            // create returns null when the text cannot be parsed as XML, and that
                            // null is passed on as it is.
                            RemoteDeviceInfo remoteDeviceInfo = RemoteDeviceInfo.create(deviceInfo);
                            listener.onDeviceFound(remoteDeviceInfo);
                        }
                    }
                }

                try {
                    InetAddress group = InetAddress.getByName(address[0]);
                    if (group.isMulticastAddress()) multicastSocket.leaveGroup(group);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The socket is closed whether or not leaving the group succeeded.
                    multicastSocket.close();
                }
            }
        }).start();
    }

    /**
     * Stops listening: the listener hears nothing more, and closing the socket ends the reading
     * thread.
     */
    public void stopSocket() {
        // The listener is cleared before closing, so the receive failure that the close causes in
        // the thread goes unreported.
        listener = null;
        if (multicastSocket != null) {
            multicastSocket.close();
        }
    }

    /**
     * <p>
     * Callback for the results of the device discovery
     * </p>
     */
    public interface RemoteControlSocketListener {

        /**
         * @param info info
         */
        void onDeviceFound(RemoteDeviceInfo info);

        /**
         * Called on the caller's thread for setup errors and on the reading thread for receive
         * errors.
         */
        void onDeviceFindFailed(Exception e);
    }
}

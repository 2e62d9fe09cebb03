/*
 * Runs the discovery socket for the lifetime of the service: onCreate registers this as its
 * listener and starts it, and onDestroy stops it. Each found device is copied into a DeviceInfo2
 * and stored under its id in an insertion-ordered map. The socket callbacks and getDevices share
 * that map and both lock it. Clients reach getDevices through the binder that onBind returns.
 */
package com.dalnorix.library.dlna.multicast;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.ralrito.hitv.digitalalbum.remote.RemoteControlSocket;
import com.ralrito.hitv.digitalalbum.remote.RemoteDeviceInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import dlna.device.DeviceInfo2;

/**
 * Listens for the boxes' alive_req announcements through RemoteControlSocket and keeps one
 * DeviceInfo2 per announced device id, the latest announcement winning.
 */
public class MultiCastService extends Service implements DeviceProvider,
        RemoteControlSocket.RemoteControlSocketListener {
    private final Map<String, DeviceInfo2> devices = new LinkedHashMap<String, DeviceInfo2>();
    private final ServiceBinder binder = new ServiceBinder(this);
    private final RemoteControlSocket socket = new RemoteControlSocket();

    @Override
    public void onCreate() {
        super.onCreate();
        // The listener is set before the socket starts, so an announcement that arrives right away
        // still has a receiver.
        socket.setRemoteControlSocketListener(this);
        socket.startSocket();
    }

    @Override
    public void onDestroy() {
        socket.stopSocket();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public Collection<DeviceInfo2> getDevices() {
        synchronized (devices) {
            // Returns a snapshot copy, so callers can iterate over it while new announcements keep
            // arriving.
            return new ArrayList<DeviceInfo2>(devices.values());
        }
    }

    @Override
    public void onDeviceFound(RemoteDeviceInfo info) {
        if (info == null || info.getDeviceId() == null) {
            return;
        }
        RemoteDeviceInfo.RemoteDeviceInfoDevice d = info.m.b.d;
        DeviceInfo2 device = new DeviceInfo2();
        device.setDeviceId(d.id);
        device.setDeviceName(d.name);
        device.setCtrlAddress(d.ctrl_ips);
        device.setDeviceType(d.type);
        device.setUserId(d.user_id);
        device.setVersion(d.version);
        device.setMac(d.mac);
        synchronized (devices) {
            // A repeated id replaces the earlier entry but keeps its first position in the
            // LinkedHashMap.
            devices.put(d.id, device);
        }
    }

    @Override
    public void onDeviceFindFailed(Exception e) {
        // Failures are only logged, and the devices found so far stay in the map.
        Log.w("MultiCastService", "discovery failed", e);
    }
}

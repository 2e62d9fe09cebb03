/*
 * Starts box discovery as soon as it is constructed. It installs a listener that stores the first
 * control IP of each found box through RemoteControlUtils, or clears the stored address when
 * discovery fails, and then starts the socket. The socket is held only in a local variable and is
 * never stopped here, so it runs until its five reads end.
 */
package com.ralrito.hitv.digitalalbum.remote;

import android.content.Context;

import com.ralrito.hitv.digitalalbum.utils.AppConfig;

public class RemoteControlSocketClass {

    private final String TAG = "RemoteControlSocketClass";

    public RemoteControlSocketClass(Context context) {
        setRemoteControlSocketListener(context);
    }

    private void setRemoteControlSocketListener(final Context context) {
        AppConfig.trace(TAG, "开始获取机顶盒IP");
        RemoteControlSocket remoteControlSocket = new RemoteControlSocket();
        remoteControlSocket.setRemoteControlSocketListener(new RemoteControlSocket
                .RemoteControlSocketListener() {

            @Override
            public void onDeviceFindFailed(Exception e) {
                AppConfig.trace(TAG, "onDeviceFindFailed");
                // Storing null removes the saved address, so getAddress falls back to the default
                // host.
                RemoteControlUtils.getInstance().setAddress(context, null);
            }

            @Override
            public void onDeviceFound(RemoteDeviceInfo info) {
                AppConfig.trace(TAG, "onDeviceFound，ip=" + info.getDeviceIpAddress());
                // Runs on the reading thread; a later announcement overwrites the address stored
                // by an earlier one.
                RemoteControlUtils.getInstance().setAddress(context, info.getDeviceIpAddress());
            }
        });
        remoteControlSocket.startSocket();
    }
}

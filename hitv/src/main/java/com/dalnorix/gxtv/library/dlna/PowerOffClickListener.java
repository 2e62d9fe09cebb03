/*
 * Dismisses the stored dialog when clicked and, if a current device exists and is online, sends it
 * a VK_POWER remote key event whose result goes to PowerOffResultCallback.
 */
package com.dalnorix.gxtv.library.dlna;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import dlna.device.DeviceInfo2;
import dlna.device.DeviceUtils;
import dlna.device.DlnaManager;
import app.remote.event.RemoteKeyEvent;

class PowerOffClickListener implements DialogInterface.OnClickListener {
    final MultiScreenSettingActivity activity;
    final AlertDialog dialog;

    PowerOffClickListener(MultiScreenSettingActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
        DeviceInfo2 device = DlnaManager.getInstance(activity.getApplicationContext()).getCurrentDevice();
        // With no current device or an offline one, the click only closes the dialog and nothing
        // is sent or logged.
        if (device != null && DeviceUtils.isDeviceOnline(activity.getApplicationContext(), device)) {
            DlnaManager.getInstance(activity.getApplicationContext()).getDispatcher()
                    .dispatch(device, new RemoteKeyEvent("VK_POWER"), new PowerOffResultCallback(this));
            Log.d("Test", "请求地址:" + "VK_POWER");
        }
    }
}

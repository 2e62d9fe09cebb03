package com.dalnorix.gxtv.library.dlna;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.library.dlna.R;

import dlna.device.DeviceUtils;
import dlna.device.DlnaManager;

/**
 * Device liveness check. Although it extends Thread, it reposts itself to activity.handler, so
 * those runs execute on that handler's thread.
 */
class ConnectionCheckThread extends Thread {
	final MultiScreenKeyBoardActivity activity;

	ConnectionCheckThread(MultiScreenKeyBoardActivity activity) {
        this.activity = activity;
	}

	@Override
	public void run() {
		MultiScreenKeyBoardActivity activity_final = this.activity;
		// While the device is offline, the disconnect dialog is shown and no recheck is scheduled,
		// so polling stops until something posts this again.
		if (!DeviceUtils.isDeviceOnline(activity_final, DlnaManager.getInstance(activity_final).getCurrentDevice())) {
			if (this.activity.dialog != null) {
				if (!this.activity.dialog.isShowing()) {
					this.activity.dialog.show();
				}
			} else {
				// The dialog is built once and then reused. Dismissing it finishes the activity
				// through DisconnectDismissListener.
				this.activity.dialog = new AlertDialog.Builder(activity_final).create();
				this.activity.dialog.setMessage(this.activity.getString(R.string.multi_device_disconnect));
				this.activity.dialog.setOnDismissListener(new DisconnectDismissListener(this, activity_final));

				this.activity.dialog.setButton(DialogInterface.BUTTON_POSITIVE,
						this.activity.getString(R.string.multi_ok), new DisconnectOkListener(this));
				this.activity.dialog.show();
			}
		} else {
			if (this.activity.dialog != null && this.activity.dialog.isShowing()) {
				this.activity.dialog.dismiss();
			}
			// While online, any open disconnect dialog is closed and the device is checked again
			// every 2000 ms.
			this.activity.handler.postDelayed(this, 2000);
		}
	}
}

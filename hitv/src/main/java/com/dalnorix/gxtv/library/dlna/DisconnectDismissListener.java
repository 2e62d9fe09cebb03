package com.dalnorix.gxtv.library.dlna;

import android.app.Activity;
import android.content.DialogInterface;

import dlna.device.DlnaManager;

class DisconnectDismissListener implements DialogInterface.OnDismissListener {
    final ConnectionCheckThread owner;
    final Activity activity;

    DisconnectDismissListener(ConnectionCheckThread owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (!activity.isFinishing()) {
			activity.finish();
		}
		DlnaManager.getInstance(activity).setCurrentDevice(null);
	}
}

package com.dalnorix.gxtv.library.dlna;

import android.app.AlertDialog;
import android.content.DialogInterface;

import dlna.device.DlnaManager;

class ExitConfirmListener implements DialogInterface.OnClickListener {
	final AlertDialog dialog;
	final MultiScreenSettingActivity activity;

	ExitConfirmListener(MultiScreenSettingActivity activity, AlertDialog dialog) {
        this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DlnaManager.getInstance(activity.getApplicationContext()).setCurrentDevice(null);
		activity.setResult(1);
		activity.finish();
		this.dialog.dismiss();
	}
}

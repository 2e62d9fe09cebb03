package com.dalnorix.gxtv.library.dlna;

import android.app.AlertDialog;
import android.content.DialogInterface;

class SettingDismissListener implements DialogInterface.OnClickListener {
    final MultiScreenSettingActivity activity;
    final AlertDialog dialog;

    SettingDismissListener(MultiScreenSettingActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.dismiss();
	}
}

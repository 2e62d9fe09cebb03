package com.dalnorix.gxtv.library.dlna;

import dlna.device.DispatchCallback;
import dlna.device.DlnaManager;

class PowerOffResultCallback implements DispatchCallback {
	final PowerOffClickListener clickListener;

	PowerOffResultCallback(PowerOffClickListener clickListener) {
        this.clickListener = clickListener;
	}

	@Override
	public void onDispatchError(Exception ex) {
		ex.printStackTrace();
	}

	@Override
	public void onDispatchSuccess(String response) {
        clickListener.activity.setResult(1);
        clickListener.activity.finish();
		DlnaManager.getInstance(clickListener.activity.getApplicationContext()).setCurrentDevice(null);
	}
}

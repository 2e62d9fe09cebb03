/*
 * Sends a volume change to the current DLNA device once the user lets go of the volume bar.
 */
package com.dalnorix.gxtv.library.dlna;

import android.widget.SeekBar;

import dlna.device.DeviceInfo2;
import dlna.device.DlnaManager;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final KeyGestureFragment owner;
    private int progress;
    private boolean fromUser;

    VolumeSeekListener(KeyGestureFragment owner) {
        this.owner = owner;

        progress = 0;
        fromUser = false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.progress = progress;
        this.fromUser = fromUser;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Skips the request when the last change came from code rather than a touch.
        if (fromUser) {
            DeviceInfo2 deviceInfo = DlnaManager.getInstance(owner.getActivity()).getCurrentDevice();
            // The progress travels as text in the device's extra field, so 35 becomes "35", and is
            // reset to "" right after the request is issued.
            deviceInfo.setExtra(progress + "");
            ((MultiScreenKeyBoardActivity) owner.getActivity()).requestWithFeedback("VK_SETVOLUME");
            deviceInfo.setExtra("");
        }
    }
}

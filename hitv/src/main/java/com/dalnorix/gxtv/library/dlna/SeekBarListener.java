/*
 * Remembers the latest seek position and whether the user caused it, handing both to
 * sendPlayCommand on release, so a drag sends one command.
 */
package com.dalnorix.gxtv.library.dlna;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final KeyGestureFragment owner;
    private int progress;
    private boolean fromUser;

    SeekBarListener(KeyGestureFragment owner) {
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
        // If the bar did not move during this touch, the previous values, or 0 and false, are
        // sent.
        owner.sendPlayCommand(progress, fromUser);
    }
}

/*
 * Seek-bar listener on ProgressPopup's main bar. It first forwards each event to the popup's
 * outside seekListener, when one is set, and then drives the floating time label: the label is
 * shown when tracking starts and on each user change, moved with the thumb, and faded out when
 * tracking stops.
 */
package com.dalnorix.gxtv.library.dlna.popup;

import android.view.View;
import android.widget.SeekBar;

class ProgressSeekListener
    implements android.widget.SeekBar.OnSeekBarChangeListener
{
    final ProgressPopup owner;
    private boolean fromUser;

    ProgressSeekListener(ProgressPopup progresspopup)
    {
        owner = progresspopup;
        fromUser = false;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser)
    {
        if (owner.seekListener != null)
            owner.seekListener.onProgressChanged(seekbar, progress, fromUser);
        // Changes made in code through setProgress have fromUser false, so they never move or show
        // the label.
        this.fromUser = fromUser;
        if (fromUser)
        {
            owner.setMoveTimeVisible(View.VISIBLE);
            owner.updateMoveTimePosition(seekbar);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar )
    {
        if (owner.seekListener != null)
            owner.seekListener.onStartTrackingTouch(seekbar);
        owner.setMoveTimeVisible(View.VISIBLE);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar )
    {
        if (owner.seekListener != null)
            owner.seekListener.onStopTrackingTouch(seekbar);
        // Starts the fade-out; ProgressAnimationListener sets the label GONE when it ends.
        owner.setMoveTimeVisible(View.GONE);
    }
}

/*
 * Full-width volume popup holding one seek bar and a cancel view that dismisses it. Callers set
 * the range with setProgressRange and receive changes by installing their own listener directly on
 * the bar through setSeekListener. Unlike ProgressPopup, it has no wrapping listener and no
 * floating label.
 */
package com.dalnorix.gxtv.library.dlna.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.library.dlna.R;

public class VolumePopup extends PopupWindow
    implements android.view.View.OnClickListener
{

    private Activity activity;
    private SeekBar seekBar;
    private int maxProgress = 100;
    private int currentProgress = 0;
    private SeekBar.OnSeekBarChangeListener seekListener;

    public VolumePopup(Activity activity)
    {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // As in ProgressPopup, the background drawable lets a touch outside the popup dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.pop_anim_style_volume);
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.mult_view_volume_pop, null, false);
        setContentView(view);
        initViews(view);
    }

    private void initViews(View view)
    {
        seekBar = (SeekBar)view.findViewById(R.id.seeker_volume);
        view.findViewById(R.id.volume_cancel).setOnClickListener(this);
    }

    public void setProgressRange(int max, int progress)
    {
        maxProgress = max;
        currentProgress = progress;
        // setMax runs before setProgress, so the progress is clamped against the new max rather
        // than the old one.
        seekBar.setMax(maxProgress);
        seekBar.setProgress(currentProgress);
    }

    public void setSeekListener(android.widget.SeekBar.OnSeekBarChangeListener onseekbarchangelistener)
    {
        seekListener = onseekbarchangelistener;
        // A null listener is ignored, so the listener already installed on the bar stays active
        // while the stored field becomes null.
        if (seekListener != null)
            seekBar.setOnSeekBarChangeListener(seekListener);
    }

    public void setSeekEnabled(boolean enabled)
    {
        seekBar.setEnabled(enabled);
    }

    @Override
    public void onClick(View view)
    {
        // Only the cancel view is registered, and dismiss is skipped when the popup is not
        // showing.
        if (view.getId() == R.id.volume_cancel && isShowing())
            dismiss();
    }
}

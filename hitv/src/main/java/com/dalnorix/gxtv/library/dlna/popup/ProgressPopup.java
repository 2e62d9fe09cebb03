/*
 * Full-width popup with a playback progress bar, a disabled second bar, left and right time
 * labels, and a floating time label that follows the thumb while the user drags.
 * ProgressSeekListener is installed on the main bar; it forwards each event to the listener set
 * through setSeekListener and calls setMoveTimeVisible and updateMoveTimePosition to show, place
 * and fade the floating label. ProgressAnimationListener hides the label after the fade ends.
 * Tapping the cancel container dismisses the popup.
 */
package com.dalnorix.gxtv.library.dlna.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.library.dlna.R;
import com.dalnorix.gxtv.library.dlna.util.DlnaUtils;

public class ProgressPopup extends PopupWindow
    implements android.view.View.OnClickListener
{
    private Activity activity;

    /**
     * Outside listener read by ProgressSeekListener; it may stay null, in which case seek events
     * only drive the floating label.
     */
    SeekBar.OnSeekBarChangeListener seekListener;
    private SeekBar progressSeekBar;
    private SeekBar cancelSeekBar;
    private TextView leftTimeView;
    private TextView rightTimeView;
    /**
     * Package-visible so ProgressAnimationListener can hide it after the fade-out.
     */
    TextView moveTimeView;
    private int seekBarWidth = 0;
    private int moveTimeWidth;
    private int maxProgress = 100;
    private int currentProgress = 0;
    /**
     * True while a fade-out started by setMoveTimeVisible(GONE) may still be running; any later
     * show request resets it.
     */
    private boolean fadingOut = false;

    public ProgressPopup(Activity activity)
    {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // With a background set and outside touches enabled, a touch outside the popup dismisses
        // it.
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.pop_anim_style_progress);
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.mult_view_progress_pop, null, false);
        setContentView(view);
        initViews(view);
    }

    private void initViews(View view)
    {
        progressSeekBar = (SeekBar)view.findViewById(R.id.seeker_progress_pop);
        cancelSeekBar = (SeekBar)view.findViewById(R.id.seeker_progress_cancel);
        // The second bar only mirrors values from setProgressRange and cannot be dragged.
        cancelSeekBar.setEnabled(false);
        view.findViewById(R.id.seeker_progress_cancel_container_pop).setOnClickListener(this);
        leftTimeView = (TextView)view.findViewById(R.id.progress_time_left);
        rightTimeView = (TextView)view.findViewById(R.id.progress_time_right);
        moveTimeView = (TextView)view.findViewById(R.id.progress_time_move);
        // Hidden until a drag starts.
        moveTimeView.setVisibility(View.GONE);
        progressSeekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
    }

    void setMoveTimeVisible(int i)
    {
        // Does nothing if the label is already in the requested state, unless a show request meets
        // a fade-out that is still running.
        if (moveTimeView.getVisibility() == i && !(i == View.VISIBLE && fadingOut))
            return;
        // Stops any running fade before the new one starts.
        moveTimeView.clearAnimation();
        AlphaAnimation alphaanimation;
        if (i == View.VISIBLE)
        {
            // Made visible first, then faded in from alpha 0 to 1 over 200 ms.
            moveTimeView.setVisibility(View.VISIBLE);
            alphaanimation = new AlphaAnimation(0.0F, 1.0F);
            alphaanimation.setDuration(200L);
        } else
        {
            // Values other than VISIBLE and GONE, such as INVISIBLE, are ignored.
            if (i != View.GONE)
                return;
            // The label stays VISIBLE during the 200 ms fade and is set GONE by the listener when
            // the fade ends.
            alphaanimation = new AlphaAnimation(1.0F, 0.0F);
            alphaanimation.setDuration(200L);
            alphaanimation.setAnimationListener(new ProgressAnimationListener(this));
        }
        fadingOut = i == View.GONE;
        moveTimeView.startAnimation(alphaanimation);
    }

    // Shows the dragged time and centres the label over the thumb while it fits inside the bar.
    void updateMoveTimePosition(SeekBar seekbar)
    {
        // Measured widths are zero before the first layout pass, which makes the computed margin
        // negative, so the label is not moved.
        seekBarWidth = progressSeekBar.getMeasuredWidth();
        moveTimeWidth = moveTimeView.getMeasuredWidth();
        int i = seekbar.getProgress();
        int j = seekbar.getMax();
        moveTimeView.setText(DlnaUtils.formatTime(i));
        // Thumb x = progress × bar width ÷ max; for example, progress 30 of 120 on a 600 px bar
        // gives 150, and a 100 px label gets left margin 100. Near either end the margin is left
        // unchanged, so the label stays at its last position inside the bar.
        int k = i * seekBarWidth / j;
        int l = k - moveTimeWidth / 2;
        if (l > 0 && l + moveTimeWidth < seekBarWidth)
        {
            RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams)moveTimeView.getLayoutParams();
            layoutparams.leftMargin = l;
            moveTimeView.setLayoutParams(layoutparams);
        }
    }

    /**
     * Both bars get the same max and progress.
     */
    public void setProgressRange(int max, int progress)
    {
        // Stores the values and pushes them to both bars; progress set this way reports fromUser
        // false, so the floating label is not moved.
        maxProgress = max;
        currentProgress = progress;
        progressSeekBar.setMax(maxProgress);
        progressSeekBar.setProgress(currentProgress);
        cancelSeekBar.setMax(maxProgress);
        cancelSeekBar.setProgress(currentProgress);
    }

    public void setSeekListener(android.widget.SeekBar.OnSeekBarChangeListener onseekbarchangelistener)
    {
        // Only stores the listener; ProgressSeekListener stays installed on the bar and forwards
        // events to it.
        seekListener = onseekbarchangelistener;
    }

    public void setTimeText(String leftTime, String rightTime)
    {
        leftTimeView.setText((new StringBuilder()).append(leftTime).toString());
        rightTimeView.setText((new StringBuilder()).append(rightTime).toString());
        // The floating label is reset to the left time text, so it shows the current position
        // before any drag.
        moveTimeView.setText((new StringBuilder()).append(leftTime).toString());
    }

    public void setSeekEnabled(boolean enabled)
    {
        // Only the main bar is toggled; the mirror bar stays disabled.
        progressSeekBar.setEnabled(enabled);
    }

    @Override
    public void onClick(View view)
    {
        // Checking isShowing means dismiss is called only while the popup is shown.
        if (view.getId() == R.id.seeker_progress_cancel_container_pop && isShowing())
            dismiss();
    }
}

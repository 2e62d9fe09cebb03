/*
 * Drives the on-screen playback controls: a top bar, a bottom bar with seek bar, play toggle and
 * time labels, and a separate replay button. The owner supplies a PlaybackCallback, which the
 * panel reads for position and duration and which receives seeks, play toggles and replays. A
 * Handler loop polls the position into the seek bar, and a java.util.Timer hides the bars five
 * seconds after the last interaction when auto-hide is on. The userSeeking flag keeps polling from
 * overwriting a drag in progress.
 */
package com.ralrito.hitv.media.vr;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralrito.hitv.media.R;

import java.util.Timer;
import java.util.TimerTask;

public class MediaControlPanel {
  private FrameLayout topBar;
  private FrameLayout bottomBar;
  private LinearLayout lockButton;
  private SeekBar progressSeekBar;
  private ToggleButton playButton;
  private TextView totalTimeView,currentTimeView;
  private String totalTimeText;

  private Context context;
  private Timer hideTimer;
  private HideControlsTask hideTask;

  /**
   * Starts true, so showControls does nothing until hideControls has run; both methods return
   * early when already in the target state, which avoids replaying fade animations.
   */
  private boolean controlsVisible;
  /**
   * True only between onStartTrackingTouch and onStopTrackingTouch.
   */
  private boolean userSeeking;
  /**
   * Defaults to false, so scheduleAutoHide does nothing until setAutoHideEnabled(true) is called.
   */
  private boolean autoHideEnabled;
  private boolean hideBottomBar;

  interface PlaybackCallback {
    void seekTo(int position);
    void togglePlayPause();
    void replay();
    int getCurrentPosition();
    int getDuration();
  }
  private PlaybackCallback playbackCallback;

  public MediaControlPanel(FrameLayout top_bar,FrameLayout bottom_bar,LinearLayout lock_button,Context context,boolean hideBottomBar) {
    this.topBar = top_bar;
    this.bottomBar=bottom_bar;
    this.lockButton = lock_button;
    this.context=context;
    this.controlsVisible=true;
    this.hideBottomBar = hideBottomBar;

    // initViews looks up its views inside bottomBar, so that layout must already contain the seek
    // bar, time, and play button ids.
    initViews();
  }

  private void initViews() {
    progressSeekBar=(SeekBar)bottomBar.findViewById(R.id.progress_seek_bar);
    currentTimeView=(TextView)bottomBar.findViewById(R.id.current_time);
    totalTimeView=(TextView)bottomBar.findViewById(R.id.total_time);
    playButton=(ToggleButton)bottomBar.findViewById(R.id.play_btn);
    userSeeking=false;

    progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      // Fires both for user drags and for setProgress from the poll loop, so the label follows
      // both; at progress 65000 it shows 01:05.
      @Override
      public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        String curTime = MediaViewUtils.formatTime(i);
        currentTimeView.setText(curTime);
      }
      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
        cancelAutoHide();
        userSeeking=true;
      }
      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        // The seek is sent once, on release, with the final progress; playbackCallback must be set
        // before any touch.
        playbackCallback.seekTo(seekBar.getProgress());
        userSeeking=false;
        scheduleAutoHide();
      }
    });

    playButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        scheduleAutoHide();
        playbackCallback.togglePlayPause();
      }
    });

    lockButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The replay button hides itself first; showLockButton brings it back.
        hideLockButton();
        scheduleAutoHide();
        playbackCallback.replay();
      }
    });

    if(hideBottomBar) {
      bottomBar.setVisibility(View.GONE);
    }
  }

  public void initPlayback() {
    progressSeekBar.setProgress(0);
    int duration = playbackCallback.getDuration();
    progressSeekBar.setMax(duration);
    totalTimeText = MediaViewUtils.formatTime(duration);
    // Set explicitly because setProgress(0) does not notify the listener when progress is already
    // 0.
    currentTimeView.setText("00:00");
    totalTimeView.setText(totalTimeText);
  }

  public void showControls() {
    if(controlsVisible)return;
    controlsVisible=true;
    if(!hideBottomBar) {
      bottomBar.setVisibility(View.VISIBLE);
      bottomBar.startAnimation(AnimationUtils.loadAnimation(context, R.anim.lib_media_fade_in));
    }

    topBar.setVisibility(View.VISIBLE);
    topBar.startAnimation(AnimationUtils.loadAnimation(context, R.anim.lib_media_fade_in));
  }

  public void showLockButton() {
    lockButton.setVisibility(View.VISIBLE);
  }

  public void scheduleAutoHide() {
    if(!autoHideEnabled)return ;
    cancelAutoHide();
    hideTimer=new Timer();
    hideTask = new HideControlsTask();
    // One-shot delay; the task runs on the Timer's own thread.
    hideTimer.schedule(hideTask,5000);
  }

  public void updateProgress() {
    // Each call starts one more self-repeating message chain; stopUpdates removes all pending
    // messages at once.
    if(!userSeeking) progressHandler.sendEmptyMessage(0);
  }
  public void stopUpdates() {
    progressHandler.removeCallbacksAndMessages(null);
  }

  public void hideControls() {
    if(!controlsVisible)return;
    controlsVisible=false;

    bottomBar.setVisibility(View.GONE);
    bottomBar.startAnimation(AnimationUtils.loadAnimation(context, R.anim.lib_media_fade_out));

    topBar.setVisibility(View.GONE);
    topBar.startAnimation(AnimationUtils.loadAnimation(context, R.anim.lib_media_fade_out));
  }

  public void hideLockButton() {
    lockButton.setVisibility(View.GONE);
  }

  public boolean isAutoHideEnabled() {
    return autoHideEnabled;
  }

  public boolean isControlsVisible() {
    return controlsVisible;
  }

  public void setPlaybackCallback(PlaybackCallback callback) {
    this.playbackCallback=callback;
  }

  // polls the playback position every 200 ms while not seeking
  private Handler progressHandler = new Handler() {
    // The Handler is built in a field initializer, so it binds to the Looper of the thread that
    // constructs the panel, and that thread must have one.
    @Override
    public void handleMessage(Message msg) {
      if(msg.what==0) {
        int currentPosition = playbackCallback.getCurrentPosition();
        if(currentPosition>=0 && !userSeeking) {
          progressSeekBar.setProgress(currentPosition);
          String curTime = MediaViewUtils.formatTime(currentPosition);
          currentTimeView.setText(curTime);
        }
        // Reposting even when the update was skipped keeps the loop alive through drags until
        // stopUpdates clears it.
        progressHandler.sendEmptyMessageDelayed(0,200);
      }
    }
  };

  /**
   * Hops from the Timer thread to the UI thread, which needs context to be an Activity for the
   * cast to succeed.
   */
  public class HideControlsTask extends TimerTask {
    @Override
    public void run() {
      ((Activity)context).runOnUiThread(
              new Runnable() {
                @Override
                public void run() {
                  hideControls();
                }
              });
    }
  }

  public void cancelAutoHide() {
    // Both fields start null, so a call before any scheduling does nothing; Timer.cancel also ends
    // the timer thread.
    if(hideTimer!=null) hideTimer.cancel();
    if(hideTask!=null)hideTask.cancel();
  }

  public void setAutoHideEnabled(boolean autoHideEnabled) {
    this.autoHideEnabled = autoHideEnabled;
  }
}

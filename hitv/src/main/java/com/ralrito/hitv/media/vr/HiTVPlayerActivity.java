/*
 * Plays an ordinary video full screen in landscape. The video id from the launch intent is sent to
 * HiTVNetwork, and the URL that comes back becomes the path of the HiTVVideoViewPro. initPlayer
 * wires the view's info, prepared and completion events and a MediaControlPanel whose
 * PlaybackCallback drives the view. It runs before loadVideoInfo so those listeners are in place
 * when the path is set. The lifecycle methods pause and restart the view, and onDestroy releases
 * it and sets the field to null, so a late network reply returns without touching it.
 */
package com.ralrito.hitv.media.vr;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrito.hitv.common.ui.activity.ToolbarSubActivity;
import com.ralrito.hitv.common.ui.widget.video.HiTVVideoViewPro;
import com.ralrito.hitv.media.R;
import com.ralrito.hitv.network.HiTVNetwork;
import com.ralrito.hitv.network.base.HiTVNetworkNonTokenResult;
import com.ralrito.hitv.network.result.HiTVVideoInfo;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class HiTVPlayerActivity extends ToolbarSubActivity {

    private Toolbar toolbar;
    private TextView titleView;
    private MediaControlPanel controller;
    private GestureDetector gestureDetector;

    private HiTVVideoViewPro videoView;

    /**
     * Info codes matched in onInfo beside the library's buffering codes: 3 hides the loading
     * indicator like buffering end, and 10001 shows it like buffering start.
     */
    private static final int VIDEO_RENDERING_START = 3;
    private static final int VIDEO_ROTATION_CHANGED = 10001;

    /**
     * Intent extra key shared by start, which writes the id, and onCreate, which reads it back.
     */
    private static final String VIDEO_ID_EXTRA = "key_video_id";
    private String videoId;

    private void initPlayer()
    {
        videoView = (HiTVVideoViewPro) findViewById(R.id.gl_view);

        // Maps player info events to the loading indicator; every branch returns false, so the
        // listener never reports an event as handled.
        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
                switch (i)
                {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    case VIDEO_ROTATION_CHANGED:
                        onBufferingStart();
                        return false;

                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    case VIDEO_RENDERING_START:
                        onBufferingEnd();
                        return false;

                    default:
                        return false;
                }
            }
        });

        // Once prepared, the panel is rearmed and initialised before its progress is refreshed.
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mediaPlayer) {
                onVideoPrepared();
                showControlsOnPrepared();
            }
        });

        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                onPlaybackCompleted();
            }
        });

        controller = new MediaControlPanel((FrameLayout) findViewById(R.id.player_toolbar_control),
                (FrameLayout) findViewById(R.id.player_toolbar_progress),
                (LinearLayout) findViewById(R.id.replay), this, false);
        controller.setAutoHideEnabled(true);
        // Panel actions go to the video view; duration and position come back as longs and are
        // narrowed to int for the panel.
        controller.setPlaybackCallback(new MediaControlPanel.PlaybackCallback() {
            @Override
            public void togglePlayPause() {
                if(videoView.isPlaying())
                {
                    videoView.pause();
                }
                else
                {
                    videoView.start();
                }
            }

            @Override
            public int getDuration() {
                return (int) videoView.getDuration();
            }

            @Override
            public int getCurrentPosition() {
                return (int) videoView.getCurrentPosition();
            }

            @Override
            public void replay() {
                // Seeks back to position 0 before starting, so a replay begins at the start
                // instead of resuming where the video ended.
                videoView.seekTo(0L);
                videoView.start();
            }

            @Override
            public void seekTo(int pos) {
                videoView.seekTo((long) pos);
            }
        });

        controller.scheduleAutoHide();

        // A confirmed single tap, one not followed by a second tap, flips the panel between shown
        // and hidden.
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if(controller != null) {
                    if (controller.isControlsVisible()) {
                        controller.hideControls();
                    } else {
                        controller.showControls();
                    }
                }
                return super.onSingleTapConfirmed(e);
            }
        });

        // Every touch first restarts the panel's hide timer and then feeds the detector; returning
        // true claims the whole touch stream so the detector sees each gesture's later events.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                controller.scheduleAutoHide();
                gestureDetector.onTouchEvent(motionEvent);
                return true;
            }
        });
    }

    private void onBufferingEnd() {
        hideLoading();
    }

    private void onBufferingStart() {
        showLoading();
    }

    /**
     * Requests the playback info for videoId; on success the returned URL becomes the view's path,
     * on error a short toast is shown and the message logged.
     */
    private void loadVideoInfo()
    {
        HiTVNetwork.getDefault().getHiTVVideoInfo(videoId, new HiTVNetworkNonTokenResult<HiTVVideoInfo>() {
            @Override
            public void onRequestSuccess(HiTVVideoInfo result) {
                // The reply can arrive after onDestroy has released the view and cleared this
                // field; a null view means the result is dropped.
                if (videoView == null) {
                    return;
                }
                videoView.setVideoPath(result.data.url);
            }

            @Override
            public void onRequestError(int code, String message) {
                Toast.makeText(HiTVPlayerActivity.this, "获取播放源失败", Toast.LENGTH_SHORT).show();
                Log.d("onRequestError", message);
            }
        });
    }

    /**
     * The hide timer is cancelled before the controls and the lock button are shown.
     */
    private void onPlaybackCompleted() {
        controller.cancelAutoHide();
        controller.showControls();
        controller.showLockButton();
    }

    private void onVideoPrepared() {
        controller.scheduleAutoHide();
        controller.initPlayback();
    }

    private void showControlsOnPrepared() {
        controller.updateProgress();
    }

    /**
     * Uses the layout's toolbar as the action bar with its title hidden and the up arrow shown;
     * getSupportActionBar is checked for null before use.
     */
    @Override
    protected void initToolbar() {
        toolbar = (Toolbar) this.findViewById(R.id.player_toolbar);
        titleView = (TextView) this.findViewById(R.id.video_title);

        setSupportActionBar(toolbar);

        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * The progress view is looked up on each call; hiding uses GONE, so it also gives up its
     * layout space.
     */
    public void showLoading() {
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        findViewById(R.id.progress).setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks landscape and sets fullscreen before setContentView; keep-screen-on is then OR-ed
        // into the current window flags so fullscreen stays set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.lib_media_hitv_video_activity);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.flags = lp.flags | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        getWindow().setAttributes(lp);

        // Null when start was given a null id; passed unchanged to loadVideoInfo.
        videoId = getIntent().getStringExtra(VIDEO_ID_EXTRA);

        initPlayer();
        loadVideoInfo();
    }

    @Override
    protected void onDestroy() {
        // Panel updates and timers stop before the view is stopped and released, and clearing the
        // field lets loadVideoInfo's callback see null.
        super.onDestroy();

        controller.stopUpdates();
        controller.cancelAutoHide();

        videoView.stopPlayback();
        videoView.release(true);
        videoView = null;
    }

    @Override
    protected void onPause() {
        super.onPause();

        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        videoView.start();
    }

    @Override
    protected String getActivityDefaultTitle() {
        return "";
    }

    /**
     * Launch helper that stores videoId, possibly null, under VIDEO_ID_EXTRA and starts the
     * activity from the given context.
     */
    public static void start(Context context, @Nullable String videoId)
    {
        Intent starter = new Intent(context,HiTVPlayerActivity.class);
        starter.putExtra(VIDEO_ID_EXTRA, videoId);
        context.startActivity(starter);
    }
}

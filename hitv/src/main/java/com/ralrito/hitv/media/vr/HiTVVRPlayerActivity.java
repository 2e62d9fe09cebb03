/*
 * Plays a VR video through the MDVRLibrary renderer, with an IjkMediaPlayer owned by a
 * VideoPlayerWrapper. createVRLibrary hands the render surface to the wrapper. onCreate creates
 * the player, wires its listeners, the MediaControlPanel and touch handling, then loads the video
 * from getUri. Loading needs a logged-in session: media info is fetched for the URL, its media URL
 * is set as the data source and prepared, and the wrapper's callbacks drive the loading indicator
 * and controls. A login event from the EventBus repeats the load, and onDestroy releases the
 * player and unregisters.
 */
package com.ralrito.hitv.media.vr;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.asha.vrlib.MD360Director;
import com.asha.vrlib.MD360DirectorFactory;
import com.asha.vrlib.MDVRLibrary;
import com.asha.vrlib.model.BarrelDistortionConfig;
import com.asha.vrlib.model.MDPinchConfig;
import com.ralrito.hitv.common.UserSessionStore;
import com.ralrito.hitv.common.appconfig.ArticleActionDispatcher;
import com.ralrito.hitv.common.ui.widget.HiTVDialogView;
import com.ralrito.hitv.media.R;
import com.ralrito.hitv.network.HiTVNetwork;
import com.ralrito.hitv.network.base.HiTVNetworkResult;
import com.ralrito.hitv.network.result.MediaInfo;
import com.ralrito.hitv.session.c.UserInfoEvent;

import org.greenrobot.eventbus.Subscribe;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class HiTVVRPlayerActivity extends MD360PlayerActivity {

    private static final String TAG = "VideoPlayerActivity";

    /**
     * Created with the activity so the surface callback always has a wrapper; the media player
     * inside it exists only after createPlayer in onCreate.
     */
    private VideoPlayerWrapper player = new VideoPlayerWrapper();

    @Override
    protected MDVRLibrary createVRLibrary() {
        // Normal display mode, motion interaction, video output to the wrapper's surface, pinch
        // zoom between 1 and 8, a director pitched to 90, the vertical projection provider and
        // barrel distortion off by default, all rendered into gl_view.
        return MDVRLibrary.with(this)
                .displayMode(MDVRLibrary.DISPLAY_MODE_NORMAL)
                .interactiveMode(MDVRLibrary.INTERACTIVE_MODE_MOTION)
                .asVideo(new MDVRLibrary.IOnSurfaceReadyCallback() {
                    @Override
                    public void onSurfaceReady(Surface surface) {
                        // The wrapper exists from construction. setSurface stores the surface and
                        // forwards it only if a player has been created.
                        player.setSurface(surface);
                    }
                })
                .ifNotSupport(new MDVRLibrary.INotSupportCallback() {
                    // Left empty, so an unsupported mode is ignored.
                    @Override
                    public void onNotSupport(int mode) {
                    }
                })
                .pinchConfig(new MDPinchConfig().setMin(1.0f).setMax(8.0f).setDefaultValue(0.1f))
                .pinchEnabled(true)
                .directorFactory(new MD360DirectorFactory() {
                    @Override
                    public MD360Director createDirector(int index) {
                        return MD360Director.builder()
                                .setPitch(90f)
                                .build();
                    }
                })
                .projectionFactory(new VerticalProjectionProvider())
                .barrelDistortionConfig(new BarrelDistortionConfig().setDefaultEnabled(false).setScale(0.95f))
                .build(R.id.gl_view);
    }

    private MediaControlPanel controller;
    private GestureDetector gestureDetector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onLoginSuccessEvent receives
        // UserInfoEvent only while the activity exists.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        // Must come before the calls below, which reach the media player through getPlayer and
        // would get null otherwise.
        player.createPlayer();

        player.setPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                // Runs after every preparation, including replays; the null check covers
                // getVRLibrary returning null.
                if(getVRLibrary() != null) {
                    getVRLibrary().notifyPlayerChanged();
                }
            }
        });
        player.getPlayer().setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                Log.e(TAG, String.format("Play Error what=%d extra=%d", what, extra));
                // Errors are only logged; returning true marks them as handled.
                return true;
            }
        });
        player.getPlayer().setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
                // Each new video size is passed to the renderer so the texture matches the decoded
                // frame.
                getVRLibrary().onTextureResize(width, height);
            }
        });

        controller = new MediaControlPanel((FrameLayout) findViewById(R.id.player_toolbar_control),
                (FrameLayout) findViewById(R.id.player_toolbar_progress),
                (LinearLayout) findViewById(R.id.replay), this, false);
        controller.setAutoHideEnabled(true);
        // Pause and resume go through the wrapper's state checks rather than straight to the
        // player, so a pause during preparation is remembered and applied when onPrepared arrives.
        controller.setPlaybackCallback(new MediaControlPanel.PlaybackCallback() {
            @Override
            public void togglePlayPause() {
                if(player.getPlayer().isPlaying())
                {
                    player. pausePlayback();
                }
                else
                {
                    player.resumePlayback();
                }
            }

            @Override
            public int getDuration() {
                return (int) player.getPlayer().getDuration();
            }

            @Override
            public int getCurrentPosition() {
                return (int) player.getPlayer().getCurrentPosition();
            }

            @Override
            public void replay() {
                // After completion the wrapper has stopped the player, and startPreparing acts
                // only from idle or stopped, so replay prepares again and onPrepared starts
                // playback.
                player.startPreparing();
            }

            @Override
            public void seekTo(int pos) {
                player.getPlayer().seekTo(pos);
            }
        });

        controller.scheduleAutoHide();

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

        // Touches on the render view restart the hide timer and feed the tap detector; returning
        // true claims every touch stream for this listener.
        findViewById(R.id.gl_view).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                controller.scheduleAutoHide();
                gestureDetector.onTouchEvent(motionEvent);
                return true;
            }
        });

        // onPlaybackStarted fires right after onVideoPrepared, even when a pause was requested
        // during preparation.
        player.setPlaybackCallback(new VideoPlayerWrapper.PlaybackCallback() {
            @Override
            public void onPlaybackStarted() {
                controller.updateProgress();
            }

            @Override
            public void onPlaybackCompleted() {
                controller.cancelAutoHide();
                controller.showControls();
                controller.showLockButton();
            }

            @Override
            public void onBufferingStart() {
                showLoading();
            }

            @Override
            public void onBufferingEnd() {
                hideLoading();
            }

            @Override
            public void onVideoPrepared() {
                controller.scheduleAutoHide();
                controller.initPlayback();
            }
        });

        // Without a URI nothing is loaded and videoUrl stays null.
        Uri uri = getUri();
        if(uri != null) {
            titleView.setText(titleText);
            videoUrl = uri.toString();
            loadVideo(videoUrl);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Panel timers stop after super.onDestroy, then the wrapper stops, detaches the surface
        // and releases the player.
        controller.stopUpdates();
        controller.cancelAutoHide();

        player.release();

        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    private String videoUrl;

    @Subscribe
    public void onLoginSuccessEvent(UserInfoEvent userInfoEvent)
    {
        // Retries the load after a login, using the URL stored in onCreate.
        loadVideo(videoUrl);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing acts while playing, and while preparing it keeps onPrepared from starting
        // playback. Resuming acts only from prepared or paused, so resuming before preparation
        // finishes does nothing and onPrepared starts playback instead.
        player.pausePlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.resumePlayback();
    }

    /**
     * Clears the stored user, stops the player if it is playing, and shows a one-button dialog
     * whose confirm action opens the login screen.
     */
    protected void showLoginTimeoutDialog()
    {
        UserSessionStore.clearUser(this);

        if(player.getPlayer().isPlaying()) {
            player.stopPlayback();
        }

        new HiTVDialogView(){

            @Override
            public void ok(View view) {
                ArticleActionDispatcher.getInstance().openLogin(HiTVVRPlayerActivity.this);
            }

            @Override
            public void no(View view) {

            }

        }.showDialogWithOneButton(this,getString(R.string.info_dialog_login_time_out), getString(R.string.btn_dialog_confirm));
    }

    private void loadVideo(String url)
    {
        // The session is checked before any request; without a login the timeout dialog is shown
        // and no request is made.
        if(!UserSessionStore.isLoggedIn(this))
        {
            showLoginTimeoutDialog();
        }
        else{
            HiTVNetwork.getDefault().getVRVideoInfo(url, new HiTVNetworkResult<MediaInfo>() {

                @Override
                public void onSessionExpired() {
                    showLoginTimeoutDialog();
                }

                @Override
                public void onRequestSuccess(MediaInfo result) {
                    // A reply after onDestroy finds the wrapper's player null and is dropped.
                    if(player.getPlayer() == null) return;
                    // Only status code 0 sets the source and starts preparing; any other status is
                    // ignored without a message.
                    if(result.status.code == 0)
                    {
                        player.setDataSource(result.media.media_url);
                        player.startPreparing();
                    }
                }

                @Override
                public void onRequestError(int code, String message) {
                    Log.d("onRequestError", message);
                }
            });
        }
    }
}

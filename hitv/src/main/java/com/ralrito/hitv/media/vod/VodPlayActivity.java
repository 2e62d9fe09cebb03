/*
 * Runs the video-on-demand detail screen: it reads the video id from the launch intent, requests
 * the video info and plays the returned url, and loads the comment list into VodCommentView.
 * Posting a comment needs a logged-in session and non-blank text, and success clears the input and
 * reloads the list. Rotation switches between a 240dp player with the rest of the page visible and
 * a fullscreen player that hides it. Lifecycle events and back presses are forwarded to
 * VideoPlayerView, and most player callbacks are empty.
 */
package com.ralrito.hitv.media.vod;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrito.hitv.common.appconfig.ArticleActionDispatcher;
import com.ralrito.hitv.common.UserSessionStore;
import com.ralrito.hitv.common.ui.activity.ToolbarSubActivity;
import com.ralrito.hitv.data.CommentObject;
import com.ralrito.hitv.media.R;
import com.ralrito.hitv.media.video.VideoPlayerView;
import com.ralrito.hitv.network.HiTVNetwork;
import com.ralrito.hitv.network.base.BaseInfo;
import com.ralrito.hitv.network.base.HiTVNetworkNonTokenResult;
import com.ralrito.hitv.network.result.HiTVVideoInfo;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 点播详情页
 */
public class VodPlayActivity extends ToolbarSubActivity
        implements VideoPlayerView.VideoPlayerViewListener ,IMediaPlayer.OnPreparedListener {
    /**
     * Intent extra key shared by start and onCreate; both must use it for the id to arrive.
     */
    private static final String EXTRA_VIDEO_ID = "key_video_id";

    private LinearLayout rootContainer;
    private FrameLayout frameContainer;
    private VideoPlayerView videoView;
    private LinearLayout replayView;
    private LinearLayout othersContainer;
    private VodCommentView commentView;
    private NestedScrollView scrollView;

    private EditText commentInput;
    private TextView postButton;

    private String videoId;
    private String videoUrl;

    /**
     * 启动Activity
     */
    public static void start(Context context, String videoId) {
        // Only the id travels in the intent; the url and comments are fetched after onCreate.
        Intent intent = new Intent(context, VodPlayActivity.class);
        intent.putExtra(EXTRA_VIDEO_ID, videoId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_media_vod_player_activity);
        // This is null if the activity was launched without the extra. It is passed as-is to the
        // video info request, and the video's comments are loaded and posted under it.
        videoId = getIntent().getStringExtra(EXTRA_VIDEO_ID);

        // initViews must run before showNormalLayout and the loads, since they use the views it
        // looks up.
        initViews();
        // The first layout is always the portrait one, whatever the current orientation; only
        // onConfigurationChanged switches to fullscreen.
        showNormalLayout();

        // Video info and comments are requested independently, so their callbacks may arrive in
        // either order.
        loadVideoInfo();
        commentView.loadComments(videoId);
    }

    @Override
    protected String getActivityDefaultTitle() {
        return "";
    }

    @Override
    protected void initToolbar() {}

    private void initViews() {
        rootContainer = (LinearLayout) findViewById(R.id.vod_player_root_container);
        frameContainer = (FrameLayout) findViewById(R.id.vod_player_frame_container);
        videoView = (VideoPlayerView) findViewById(R.id.vod_player_video_view);
        replayView = (LinearLayout) findViewById(R.id.vod_player_replay_view);
        othersContainer = (LinearLayout) findViewById(R.id.vod_player_others_container);
        scrollView = (NestedScrollView) findViewById(R.id.vod_player_scroll_view);

        commentView = (VodCommentView) findViewById(R.id.vod_player_comment_view);
        commentInput = (EditText) findViewById(R.id.vod_player_comment_content);
        postButton = (TextView) findViewById(R.id.vod_player_comment_post);

        videoView.initVideoPlayer(this, 7);
        // This activity is both the view's listener and the media player's prepared listener, so
        // player events reach the overrides below; onPrepared does nothing.
        videoView.setVideoPlayerViewListener(this);
        videoView.setOnPreparedListener(this);

        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postComment();
            }
        });

        // Tapping the replay bar hides it and resumes the player; onVideoCompletion shows it
        // again.
        replayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replayView.setVisibility(View.GONE);
                videoView.resumeVideo();
            }
        });

        // Returning false leaves the touch to the scroll view, so scrolling still works; only the
        // down event resets focus and hides the keyboard.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    resetFocus();
                }
                return false;
            }
        });
        commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFocus();
            }
        });

        // Tapping a comment row also takes focus away from the input box; the tapped item itself
        // is not used.
        commentView.setOnCommentItemClickListtener(new VodCommentView.OnCommentItemClickListener() {
            @Override
            public void onCommentItemClick(CommentObject item) {
                resetFocus();
            }
        });

    }

    /**
     * Moves focus from the comment input to the post button, made focusable first so requestFocus
     * can take it, then hides the keyboard.
     */
    private void resetFocus() {
        postButton.setFocusable(true);
        postButton.setFocusableInTouchMode(true);
        postButton.requestFocus();
        hideSoftKeyboard();
    }

    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Relies on a focused view existing, because getCurrentFocus() returns null otherwise;
        // resetFocus focuses the post button just before calling this.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void postComment() {
        // When not logged in, a toast is shown and the login screen opened; the typed text stays
        // in the box.
        if (!UserSessionStore.isLoggedIn(VodPlayActivity.this)) {
            Toast.makeText(VodPlayActivity.this, "您尚未登陆,请先登陆", Toast.LENGTH_SHORT).show();
            ArticleActionDispatcher.getInstance().openLogin(VodPlayActivity.this);
        } else {
            String content = commentInput.getText().toString().trim();
            // Text is trimmed first, so input of only spaces has length 0 and goes to the else
            // branch; "  hi " is posted as "hi".
            if (content.length() != 0 && !content.isEmpty()) {
                // Blocks repeated taps while the request runs. Either callback makes the
                // button clickable again.
                postButton.setClickable(false);
                // The comment is sent under the stored user id and this activity's videoId.
                String userKey = UserSessionStore.getUserHitvId(VodPlayActivity.this);
                HiTVNetwork.getDefault().postArticleComment(userKey, videoId, content, new HiTVNetworkNonTokenResult() {
                    @Override
                    public void onRequestSuccess(Object object) {
                        postButton.setClickable(true);
                        handleCommentPosted((BaseInfo) object);
                    }

                    @Override
                    public void onRequestError(int errorCode, String errorDesc) {
                        postButton.setClickable(true);
                        Toast.makeText(VodPlayActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                    }
                });
                // Focus is reset right after sending, before the response arrives; the text stays
                // in the box until success clears it.
                resetFocus();
            } else {
                Toast.makeText(VodPlayActivity.this, "请输入评论内容", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void handleCommentPosted(BaseInfo info) {
        Toast.makeText(VodPlayActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
        commentInput.setText("");
        resetFocus();
        // The whole list is fetched again and VodCommentView replaces its entries, so the title
        // count is refreshed too.
        commentView.loadComments(videoId);
    }

    private void loadVideoInfo() {
        HiTVNetwork.getDefault().getHiTVVideoInfo(videoId, new HiTVNetworkNonTokenResult() {
            @Override
            public void onRequestSuccess(Object object) {
                handleVideoInfo((HiTVVideoInfo) object);
            }

            @Override
            public void onRequestError(int errorCode, String errorDesc) {
                // On failure nothing plays and no retry is made; onClickRetry is empty.
                Toast.makeText(VodPlayActivity.this, "获取播放源失败", Toast.LENGTH_SHORT).show();
                Log.d("onRequestError", errorDesc);
            }
        });
    }

    /**
     * 处理视频对象
     */
    public void handleVideoInfo(HiTVVideoInfo info) {
        // Playback starts as soon as the url arrives; info.data must be non-null here.
        videoView.startVideo(info.data.url);
        videoUrl = info.data.url;
        Log.e("ssss", "vod :  videoKey" + videoId);
    }

    @Override
    public void onVideoCompletion() {
        replayView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClickRetry() {}

    @Override
    public void onClickLogin() {
        ArticleActionDispatcher.getInstance().openLogin(this);
    }

    /**
     * Always reports the user as logged in to the player, whatever UserSessionStore says.
     */
    @Override
    public boolean isLogin() {
        return true;
    }

    @Override
    public boolean isFavor() {
        return false;
    }

    @Override
    public void onClickAirplay() {}

    @Override
    public void onClickShare() {

    }

    @Override
    public void onClickFavor() {}

    @Override
    public void onClickBack() {
        // The player's own back button closes the screen directly, while the system back key goes
        // to videoView.onBackPressed.
        finish();
    }

    @Override
    public void closeFullscreenPanel() {

    }

    @Override
    public void onClickPlayBillBtn() {
    }

    @Override
    public void onClickChannelBtn() {
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Layout and player mode change together: landscape goes fullscreen, and any other
        // orientation returns to the normal layout.
        if (isLandscape()) {
            showFullLayout();
            videoView.switchToFullScreen();
        } else {
            showNormalLayout();
            videoView.switchToNormalScreen();
        }
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void showNormalLayout() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The two window flags are swapped to show the status bar; showFullLayout swaps them the
        // other way.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        othersContainer.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) frameContainer.getLayoutParams();
        // 240dp is converted to pixels with the screen density, e.g. 240 × 3.0 = 720px on a
        // density-3 screen.
        params.height = (int) (240 * getResources().getDisplayMetrics().density);
        frameContainer.setLayoutParams(params);
    }

    private void showFullLayout() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        othersContainer.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) frameContainer.getLayoutParams();
        int[] location = new int[2];
        frameContainer.getLocationInWindow(location);
        // The frame is set to the display height in pixels, so the player fills the screen once
        // the other content is hidden.
        params.height = getWindowManager().getDefaultDisplay().getHeight();
        frameContainer.setLayoutParams(params);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; the key goes only to the player view.
        videoView.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The player is released before super.onDestroy, the reverse of onResume and onPause,
        // where super runs first.
        videoView.onDestroy();
        super.onDestroy();
    }
}

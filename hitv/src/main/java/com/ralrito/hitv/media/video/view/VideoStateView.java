/*
 * An overlay that shows one of five status panels over the video: error, need-login, buffering,
 * no-video or video-changed. Each changeTo method makes its own panel visible and hides the other
 * four, and dismiss hides all five, so only one panel is on screen after any of these calls. Taps
 * on the error panel and on the login button go to a VideoStateViewListener as retry and login
 * requests. The @Subscribe method receives UserInfoEvent only while this view is registered on an
 * EventBus, and it then switches the overlay to buffering.
 */
package com.ralrito.hitv.media.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralrito.hitv.media.R;
import com.ralrito.hitv.session.c.UserInfoEvent;

import org.greenrobot.eventbus.Subscribe;

public class VideoStateView extends FrameLayout{
    private VideoStateViewListener listener;

    /**
     * Panel whose whole area acts as the retry tap target.
     */
    private FrameLayout errorLayout;
    private TextView networkStatusText;

    /**
     * Container shown for the need-login state; mBtnLogin inside it carries the click handler.
     */
    private FrameLayout needLoginView;
    private FrameLayout mBtnLogin;

    private FrameLayout buffingLayout;
    private TextView buffingText;

    private FrameLayout changedVideoLayout;

    private FrameLayout noVideoLayout;
    private TextView textVideoEmptyTip;

    public VideoStateView(Context context) {
        super(context);
        initView(context);
    }

    public VideoStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.lib_media_video_view_hud_state, this);
        // In the layout editor the lookups and click wiring are skipped, so every panel field
        // stays null there.
        if(isInEditMode())
            return;

        buffingLayout = (FrameLayout)findViewById(R.id.layout_video_details_buffing);
        noVideoLayout = (FrameLayout) findViewById(R.id.layout_video_details_no_video);
        textVideoEmptyTip = (TextView)findViewById(R.id.text_video_empty_tip);
        changedVideoLayout = (FrameLayout)findViewById(R.id.layout_video_changed);
        errorLayout = (FrameLayout)findViewById(R.id.layout_video_details_error);
        networkStatusText = (TextView)findViewById(R.id.text_video_details_networkstatus);
        buffingText = (TextView)findViewById(R.id.text_video_details_buffing);
        needLoginView = (FrameLayout)findViewById(R.id.view_video_details_need_login);
        mBtnLogin = (FrameLayout)findViewById(R.id.btn_video_details_need_login);
        
        // The whole error panel is clickable, not a separate button, so a tap anywhere on it asks
        // for a retry.
        errorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickErrorLayout();
            }
        });
        mBtnLogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickLoginBtn();
            }
        });
    }

    /**
     * Taps are dropped when no listener is set, and the error panel stays shown.
     */
    private void onClickErrorLayout(){
        if(listener == null)
            return;

        listener.onClickVideoStateViewRetryBtn();
    }

    private void onClickLoginBtn(){
        if(listener == null)
            return;

        listener.onClickVideoStateViewLoginBtn();
    }

    /**
     * Only the visibility of the panels changes here; the text views inside them are not updated.
     */
    public void changeToErrorState(){
        errorLayout.setVisibility(VISIBLE);
        needLoginView.setVisibility(GONE);
        buffingLayout.setVisibility(GONE);
        noVideoLayout.setVisibility(GONE);
        changedVideoLayout.setVisibility(GONE);
    }
    
    public void changeToNeedLoginState(){
        needLoginView.setVisibility(VISIBLE);
        buffingLayout.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
        noVideoLayout.setVisibility(GONE);
        changedVideoLayout.setVisibility(GONE);
    }

    /**
     * The tip is set as given; this is the only state method that also changes text.
     */
    public void changeToNoVideoState(String emptyTip){
        noVideoLayout.setVisibility(VISIBLE);
        textVideoEmptyTip.setText(emptyTip);
        buffingLayout.setVisibility(GONE);
        needLoginView.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
        changedVideoLayout.setVisibility(GONE);
    }

    public void changeToProgressState(){
        buffingLayout.setVisibility(VISIBLE);
        needLoginView.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
        noVideoLayout.setVisibility(GONE);
        changedVideoLayout.setVisibility(GONE);
    }

    public void changeToVideoChangedState(){
        errorLayout.setVisibility(GONE);
        needLoginView.setVisibility(GONE);
        buffingLayout.setVisibility(GONE);
        noVideoLayout.setVisibility(GONE);
        changedVideoLayout.setVisibility(VISIBLE);
    }

    /**
     * Hides every panel, leaving the overlay itself visible but empty.
     */
    public void dismiss(){
        errorLayout.setVisibility(GONE);
        needLoginView.setVisibility(GONE);
        buffingLayout.setVisibility(GONE);
        noVideoLayout.setVisibility(GONE);
        changedVideoLayout.setVisibility(GONE);
    }

    /**
     * Any UserInfoEvent moves the overlay to buffering from whatever panel it was on, because the
     * event content is not inspected.
     */
    @Subscribe
    public void onLoginSuccessEventReceived(UserInfoEvent event){
        changeToProgressState();
    }

    public void setVideoStateViewListener(VideoStateViewListener videoStateViewListener){
        this.listener = videoStateViewListener;
    }

    /**
     * Receives the retry and login taps; the panels call it only when it is set.
     */
    public interface VideoStateViewListener{
        boolean useWifi();
        void onClickVideoStateViewRetryBtn();
        void onClickVideoStateViewLoginBtn();
    }
}

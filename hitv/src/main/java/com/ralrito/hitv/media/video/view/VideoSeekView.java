/*
 * A playback control bar with a play/pause button, a fullscreen toggle, a seek bar and
 * current/total time labels, all tied to a VideoSeekViewListener. Two enum fields record which
 * action the next tap on each button will request. A tap logs a statistics event, calls the
 * listener and flips the state and icon; the force methods let the player set that state directly.
 * The code treats seek bar progress as a percentage, and refreshState maps a time in seconds onto
 * it. show and dismiss fade the bar only when its visibility actually changes.
 */
package com.ralrito.hitv.media.video.view;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralrito.hitv.common.StatisticsUtils;
import com.ralrito.hitv.media.R;
import com.ralrito.hitv.statistics.StatisticsEventCodes;

public class VideoSeekView extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    private VideoSeekViewListener listener;

    private ImageView playBtn;
    /**
     * TO_PAUSE means the button shows the pause icon and a tap will ask to pause.
     */
    private PlayStateBtnType playStateBtnType = PlayStateBtnType.TO_PAUSE;
    private ImageView fullScreenBtn;
    /**
     * TO_FULLSCREEN means the button shows the fullscreen icon and a tap will ask for fullscreen.
     */
    private ScreenStateBtnType screenStateBtnType = ScreenStateBtnType.TO_FULLSCREEN;
    private AppCompatSeekBar seekBar;
    private TextView currentTimeText;
    private TextView maxTimeText;

    /**
     * When false, a play-button tap does not notify the listener and only puts the button into its
     * paused look.
     */
    private boolean canClickPlayStateBtn = true;

    public VideoSeekView(Context context) {
        super(context);
        initView(context);
    }

    public VideoSeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.lib_media_video_view_hud_seek, this);
        if(isInEditMode())
            return;

        fullScreenBtn = (ImageView)findViewById(R.id.btn_video_details_fullscreen);
        playBtn = (ImageView)findViewById(R.id.btn_video_details_play);
        seekBar = (AppCompatSeekBar)findViewById(R.id.seekbar_video_details);
        currentTimeText = (TextView)findViewById(R.id.text_video_details_currenttime);
        maxTimeText = (TextView)findViewById(R.id.text_video_details_maxtime);

        fullScreenBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickScreenStateBtn();
            }
        });
        playBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickPlayingStateBtn();
            }
        });
        seekBar.setOnSeekBarChangeListener(this);

        // Starts the toggle in its normal-screen look, so the first tap asks for fullscreen.
        forceToNormalScreenStatus();
    }

    /**
     * With no listener the tap is ignored and the icon keeps its state.
     */
    private void onClickPlayingStateBtn(){
        if(listener == null)
            return;

        // A blocked tap still forces the paused look, so the button cannot show pause while play
        // is not allowed.
        if(!canClickPlayStateBtn) {
            forcePauseStatus();
            return;
        }

        // The listener runs before the icon flips, so any state it sets through the force methods
        // is then replaced by this flip.
        if(playStateBtnType == PlayStateBtnType.TO_PAUSE){
            // 点击暂停按钮
            StatisticsUtils.getInstance().insert(getContext(), StatisticsEventCodes.EVENT_CODE_42, "");

            listener.onClickSeekViewToPauseBtn();
            forcePauseStatus();
        }else{
            // 点击播放按钮
            StatisticsUtils.getInstance().insert(getContext(), StatisticsEventCodes.EVENT_CODE_43, "");

            listener.onClickSeekViewToPlayBtn();
            forcePlayingStatus();
        }
    }

    /**
     * Same order as the play button: log, notify the listener, then flip to the opposite screen
     * state and icon.
     */
    private void onClickScreenStateBtn(){
        if(listener == null)
            return;

        if(screenStateBtnType == ScreenStateBtnType.TO_FULLSCREEN){
            // 点击全屏按钮
            StatisticsUtils.getInstance().insert(getContext(), StatisticsEventCodes.EVENT_CODE_44, "");

            // 点击全屏按钮
            listener.onClickSeekViewToFullScreenBtn();
            forceToFullScreenStatus();
        }else{
            // 点击普通按钮
            StatisticsUtils.getInstance().insert(getContext(), StatisticsEventCodes.EVENT_CODE_45, "");

            listener.onClickSeekViewToNormalScreenBtn();
            forceToNormalScreenStatus();
        }
    }

    /**
     * Formats seconds as zero-padded mm:ss. For example, 59 gives "00:59"; minutes keep growing
     * past 99 with no hours part.
     */
    private void refreshCurrentTimeText(int currentTime){
        int minute = currentTime / 60;
        int second = currentTime % 60;
        String minuteStr = minute + "";
        if(minute < 10)
            minuteStr = "0" + minuteStr;
        String secondStr = second + "";
        if(second < 10)
            secondStr = "0" + secondStr;
        this.currentTimeText.setText(minuteStr+":"+secondStr);
    }

    /**
     * Fades out only from VISIBLE, so repeated calls do not restart the animation; visibility
     * turns GONE before the animation starts.
     */
    public void dismiss(){
        if(getVisibility() == VISIBLE) {
            setVisibility(GONE);
            startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.lib_media_fade_out));
        }
    }

    /**
     * Makes the next tap request play and shows the play icon, without calling the listener.
     */
    public void forcePauseStatus(){
        playStateBtnType = PlayStateBtnType.TO_PLAY;
        playBtn.setImageResource(R.mipmap.btn_media_video_details_play);
    }

    public void forcePlayingStatus(){
        playStateBtnType = PlayStateBtnType.TO_PAUSE;
        playBtn.setImageResource(R.mipmap.btn_media_video_details_pause);
    }

    /**
     * The icon becomes the normal-screen one, because the next tap asks to leave fullscreen.
     */
    public void forceToFullScreenStatus(){
        screenStateBtnType = ScreenStateBtnType.TO_NORMAL;
        fullScreenBtn.setImageResource(R.mipmap.btn_media_video_normalscreen);
    }

    public void forceToNormalScreenStatus(){
        screenStateBtnType = ScreenStateBtnType.TO_FULLSCREEN;
        fullScreenBtn.setImageResource(R.mipmap.btn_media_video_fullscreen);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so this also runs when refreshState calls setProgress, and the
        // listener then gets onSeekViewSeeking too. Progress becomes seconds: 25 on a 200-second
        // video gives 25*200/100 = 50, shown as "00:50". Multiplying before dividing matters,
        // because 25/100 in int math would be 0. The listener receives raw progress, not seconds.
        if (listener != null) {
            int currentTime = seekBar.getProgress();

            currentTime = currentTime * listener.videoMaxTime() / 100;

            refreshCurrentTimeText(currentTime);
            listener.onSeekViewSeeking(seekBar.getProgress());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Reports the progress at touch-down on the seek bar's own scale, not in seconds.
        if (listener != null) {
            int currentTime = seekBar.getProgress();
            listener.onSeekViewSeekStart(currentTime);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (listener != null) {
            listener.onSeekViewSeekEnd(seekBar.getProgress());
        }
    }

    /**
     * Reapplies both icons from the stored states. The time widgets are shown only when a listener
     * exists and reports a nonzero length. A length of 0 hides them, which also keeps the division
     * below from running with a zero divisor.
     */
    public void refreshState(int currentTime){
        if(playStateBtnType == PlayStateBtnType.TO_PAUSE)
            playBtn.setImageResource(R.mipmap.btn_media_video_details_pause);
        else
            playBtn.setImageResource(R.mipmap.btn_media_video_details_play);

        if(screenStateBtnType == ScreenStateBtnType.TO_FULLSCREEN)
            fullScreenBtn.setImageResource(R.mipmap.btn_media_video_fullscreen);
        else
            fullScreenBtn.setImageResource(R.mipmap.btn_media_video_normalscreen);

        if(listener == null){
            seekBar.setVisibility(INVISIBLE);
            currentTimeText.setVisibility(INVISIBLE);
            maxTimeText.setVisibility(INVISIBLE);
            return;
        }else{
            if(listener.videoMaxTime() == 0){
                seekBar.setVisibility(INVISIBLE);
                currentTimeText.setVisibility(INVISIBLE);
                maxTimeText.setVisibility(INVISIBLE);
            }else{
                seekBar.setVisibility(VISIBLE);
                currentTimeText.setVisibility(VISIBLE);
                maxTimeText.setVisibility(VISIBLE);

                {
                    int minute = listener.videoMaxTime() / 60;
                    int second = listener.videoMaxTime() % 60;
                    String minuteStr = minute + "";
                    if(minute < 10)
                        minuteStr = "0" + minuteStr;
                    String secondStr = second + "";
                    if(second < 10)
                        secondStr = "0" + secondStr;
                    this.maxTimeText.setText(minuteStr+":"+secondStr);
                }
                refreshCurrentTimeText(currentTime);

                {
                    // Float math keeps the fraction until the cast truncates it. For example, 50
                    // seconds of 200 gives 25, while 1 second of 300 gives 0.33 and becomes 0.
                    int progress = (int)(currentTime * 100f / listener.videoMaxTime());
                    this.seekBar.setProgress(progress);
                }
            }
        }
    }

    public void setCanClickPlayStateBtn(boolean canClickPlayStateBtn){
        this.canClickPlayStateBtn = canClickPlayStateBtn;
    }

    public void setVideoSeekViewListener(VideoSeekViewListener videoSeekViewListener){
        this.listener = videoSeekViewListener;
    }

    /**
     * Content is refreshed before fading in. The fade runs only when coming from GONE, so a bar
     * left INVISIBLE stays invisible.
     */
    public void show(int currentTime){
        refreshState(currentTime);
        if(getVisibility() == GONE) {
            setVisibility(VISIBLE);
            startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.lib_media_fade_in));
        }
    }

    enum PlayStateBtnType {
        TO_PLAY, TO_PAUSE
    }

    enum ScreenStateBtnType{
        TO_FULLSCREEN, TO_NORMAL
    }

    /**
     * videoMaxTime is in seconds, and 0 hides the seek widgets. The three seek callbacks carry
     * seek bar progress rather than seconds.
     */
    public interface VideoSeekViewListener{
        int videoMaxTime();
        int videoCurrentTime();

        void onClickSeekViewToPlayBtn();
        void onClickSeekViewToPauseBtn();

        void onClickSeekViewToFullScreenBtn();
        void onClickSeekViewToNormalScreenBtn();

        void onSeekViewSeeking(int currentProgress);
        void onSeekViewSeekStart(int currentProgress);
        void onSeekViewSeekEnd(int finalProgress);
    }
}

/*
 * Column of full-screen player buttons: channel, playbill, airplay and lock. Clicks are logged as
 * statistics events and forwarded to a VideoFullScreenButtonsViewListener, which also owns the
 * lock state read through isLocking. The first three buttons form an exclusive selection shown
 * with the activated state. reshow fades buttons in and dismiss hides them, keeping only the lock
 * button while locked. The live-buttons flag additionally gates channel, playbill and airplay in
 * reshow, and reshow does nothing until a listener is set.
 */
package com.ralrito.hitv.media.video.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralrito.hitv.common.StatisticsUtils;
import com.ralrito.hitv.media.R;
import com.ralrito.hitv.statistics.StatisticsEventCodes;

public class VideoFullScreenButtonsView extends FrameLayout {
    private ImageView channelBtn;
    private ImageView playBillBtn;
    private ImageView lockBtn;
    private ImageView airplayBtn;
    private VideoFullScreenButtonsViewListener listener;

    /**
     * Read only by reshow, so a change takes effect at the next reshow.
     */
    private boolean liveButtonsVisible = true;

    public VideoFullScreenButtonsView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public VideoFullScreenButtonsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(@NonNull Context context) {
        // Inflated before the edit-mode check. The buttons start gone (the column belongs to full
        // screen), and reshow fades them in.
        LayoutInflater.from(context).inflate(R.layout.lib_media_video_view_hud_fsbuttons, this);
        if (isInEditMode())
            return;

        // Lookups run only outside the layout editor, so in preview these fields stay null.
        channelBtn = findViewById(R.id.btn_video_details_fullscreen_channel);
        airplayBtn = findViewById(R.id.btn_video_details_fullscreen_airplay);
        playBillBtn = findViewById(R.id.btn_video_details_fullscreen_playbill);
        lockBtn = findViewById(R.id.btn_video_details_fullscreen_lock);

        channelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickShowChannelBtn();
            }
        });
        airplayBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAirplayBtn();
            }
        });
        playBillBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickShowPlaybillBtn();
            }
        });
        lockBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickLock();
            }
        });
    }

    private void onClickLock() {
        if (listener != null) {
            // The toggle runs before isLocking is read, so the icon and event code follow the new
            // state. Unlocking calls reshow to bring back the buttons hidden while locked.
            listener.onClickLockBtn();    // 切换锁定状态

            if (listener.isLocking()) {
                lockBtn.setImageResource(R.mipmap.btn_media_video_fullscreen_lock);
                StatisticsUtils.getInstance().insert(getContext(), StatisticsEventCodes.EVENT_CODE_47, "");
            } else {
                lockBtn.setImageResource(R.mipmap.btn_media_video_fullscreen_unlock);
                reshow();
                StatisticsUtils.getInstance().insert(getContext(), StatisticsEventCodes.EVENT_CODE_46, "");
            }
        }
    }

    private void onClickShowChannelBtn() {
        StatisticsUtils.getInstance().insert(getContext(), StatisticsEventCodes.EVENT_CODE_62, "");
        // Exactly one of the three is marked activated; the lock button is not part of this
        // selection.
        channelBtn.setActivated(true);
        playBillBtn.setActivated(false);
        airplayBtn.setActivated(false);
        if (listener != null)
            listener.onClickChannelBtn();
    }

    private void onClickShowPlaybillBtn() {
        StatisticsUtils.getInstance().insert(getContext(), StatisticsEventCodes.EVENT_CODE_63, "");
        channelBtn.setActivated(false);
        playBillBtn.setActivated(true);
        airplayBtn.setActivated(false);
        if (listener != null)
            listener.onClickPlaybillBtn();
    }

    /**
     * Acts only on VISIBLE-to-GONE or GONE-to-VISIBLE transitions, so repeated calls do not
     * restart the fade. An INVISIBLE view is left as it is by both branches.
     */
    private void setButtonVisible(View v, boolean visible) {
        if (visible) {
            if (v.getVisibility() == GONE) {
                v.setVisibility(VISIBLE);
                v.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.lib_media_fade_in));
            }
        } else {
            if (v.getVisibility() == VISIBLE) {
                v.setVisibility(GONE);
                v.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.lib_media_fade_out));
            }
        }
    }

    /**
     * When live buttons are disabled, channel, playbill and airplay are hidden.
     */
    private void setLiveButtonsVisible(View v, boolean visible) {
        // For example, reshow passing true while the flag is false hides the button.
        setButtonVisible(v, visible && liveButtonsVisible);
    }

    /**
     * 显示全屏按钮界面，锁定时仅显示锁按钮
     */
    public void reshow() {
        if (listener != null) {
            if (listener.isLocking()) {
                // While locked, the three live buttons are hidden regardless of the flag, since
                // false and anything is false.
                setButtonVisible(lockBtn, true);

                setLiveButtonsVisible(airplayBtn, false);
                setLiveButtonsVisible(playBillBtn, false);
                setLiveButtonsVisible(channelBtn, false);
            } else {
                setButtonVisible(lockBtn, true);

                setLiveButtonsVisible(airplayBtn, true);
                setLiveButtonsVisible(playBillBtn, true);
                setLiveButtonsVisible(channelBtn, true);

                // An unlocked reshow also clears any selection.
                channelBtn.setActivated(false);
                playBillBtn.setActivated(false);
                airplayBtn.setActivated(false);
            }
        }
    }

    /**
     * 隐藏全屏按钮，锁定时保留锁按钮
     */
    public void dismiss(boolean shouldPlay) {
        // Playbill and channel vanish at once without a fade, while airplay fades out.
        playBillBtn.setVisibility(GONE);
        channelBtn.setVisibility(GONE);
        setButtonVisible(airplayBtn, false);
        // The lock button stays, shown at once, only when a listener reports locked and shouldPlay
        // is false. Without a listener, or with shouldPlay true, it fades out.
        if (listener != null && !shouldPlay) {
            if (listener.isLocking())
                lockBtn.setVisibility(VISIBLE);
            else
                setButtonVisible(lockBtn, false);
        } else {
            setButtonVisible(lockBtn, false);
        }

        channelBtn.setActivated(false);
        playBillBtn.setActivated(false);
        airplayBtn.setActivated(false);
    }

    public void onClickAirplayBtn() {
        StatisticsUtils.getInstance().insert(getContext(), StatisticsEventCodes.EVENT_CODE_64, "");
        channelBtn.setActivated(false);
        playBillBtn.setActivated(false);
        airplayBtn.setActivated(true);
        listener.onClickAirPlay();
    }

    public void resetRightBtnState() {
        // Clears channel and playbill only; the airplay activation is left as is.
        channelBtn.setActivated(false);
        playBillBtn.setActivated(false);
    }

    public void setChannelBtnAndPlayBillBtnVisible(boolean liveButtonsVisible) {
        // Only stores the flag; buttons already shown stay until the next reshow or dismiss.
        this.liveButtonsVisible = liveButtonsVisible;
    }

    public void setListener(VideoFullScreenButtonsViewListener listener) {
        this.listener = listener;
    }

    public interface VideoFullScreenButtonsViewListener {
        void onClickChannelBtn();

        void onClickPlaybillBtn();

        void onClickLockBtn();

        boolean isLocking();

        void onClickAirPlay();
    }
}

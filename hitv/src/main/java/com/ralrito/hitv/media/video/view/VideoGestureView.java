/*
 * Touch layer over the player that turns scrolls into volume, brightness or seek requests for a
 * VideoGestureListener, and taps into onClickGestureView. Each touch sequence starts as FETCHING
 * in onDown. The first scroll that qualifies fixes the type for the rest of the gesture: mostly
 * vertical on the right half is AUDIO, on the left half BRIGHTNESS, and mostly horizontal is
 * PROGRESS. Scroll distances pile up in moveDistanceX and moveDistanceY and are spent in steps, 20
 * px vertically and 5 px horizontally. Seek steps are counted in moveOffsetVolume and reported
 * once more on finger lift.
 */
package com.ralrito.hitv.media.video.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.ralrito.hitv.media.R;
import com.ralrito.hitv.media.video.utils.VideoConfigUtils;

public class VideoGestureView extends FrameLayout implements GestureDetector.OnGestureListener {
    private GestureDetector gestureDetector;
    private VideoGestureListener listener;
    private GestureType gestureType = GestureType.FETCHING;

    enum GestureType {
        AUDIO, BRIGHTNESS, PROGRESS, FETCHING
    }

    private int moveDistanceX = 0;
    private int moveDistanceY = 0;
    /**
     * Net number of seek steps in the current gesture, negative to the left; zero means no seek
     * happened.
     */
    private int moveOffsetVolume = 0;
    /**
     * Multiplier from seek steps to the value passed to onProgressLeft and onProgressRight.
     */
    private static final int PROGRESS_CHANGE_TIMES = 2;

    public interface VideoGestureListener {
        void changeVolume(float volume);

        void changeBrightness(int brightness);

        void onClickGestureView();

        boolean isLocking();

        void onProgressLeft(int seconds);

        void onProgressRight(int seconds);

        void onProgressFinish(int offset);

        boolean canChangeProgress();
    }

    public VideoGestureView(Context context) {
        super(context);
        initView(context);
    }

    public VideoGestureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    void initView(@NonNull Context context) {
        if (isInEditMode()) {
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.lib_media_video_view_gesture, this);
        gestureDetector = new GestureDetector(getContext(), this);

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Handled before the detector sees the lift. When a seek happened, the unscaled
                // step count goes to onProgressFinish and the counters reset.
                if (event.getAction() == MotionEvent.ACTION_UP && moveOffsetVolume != 0) {
                    moveDistanceY = 0;
                    moveDistanceX = 0;
                    if (listener != null) {
                        listener.onProgressFinish(moveOffsetVolume);
                    }
                    moveOffsetVolume = 0;
                }
                return gestureDetector.onTouchEvent(event);
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickGestureView();

            }
        });

    }

    @Override
    public boolean onDown(MotionEvent e) {
        gestureType = GestureType.FETCHING;
        // Returning false leaves the DOWN event to the view's own click handling, which drives the
        // click listener set in initView.
        return false;
    }

    /**
     * 横向滑动累计超过阈值时调整进度
     */
    private void changeProgress() {
        if (listener.canChangeProgress()) {
            // GestureDetector distances are previous minus current position, so a positive sum
            // means the finger moved left. Three 6 px steps left give onProgressLeft(-2), (-4) and
            // (-6), then onProgressFinish(-3) on lift.
            if (moveDistanceX > 5) { // 横向滑动距离的累加
                moveDistanceX = 0; // 清零，持续累加
                moveDistanceY = 0;
                moveOffsetVolume--;
                listener.onProgressLeft(moveOffsetVolume * PROGRESS_CHANGE_TIMES);
            } else if (moveDistanceX < -5) {
                moveDistanceX = 0; // 清零，持续累加
                moveDistanceY = 0;
                moveOffsetVolume++;
                listener.onProgressRight(moveOffsetVolume * PROGRESS_CHANGE_TIMES);
            }
        }
    }


    private void changeBrightness() {
        // The window override is preferred, and the system value is the fallback when none is set.
        // Each 20 px upward adds 25, so 200 becomes 225, then 250, then clamps at 255.
        int bri = VideoConfigUtils.getCurrentActivityBrightness((Activity) getContext());
        if (bri < 0)
            bri = VideoConfigUtils.getBrightness((Activity) getContext());
        if (moveDistanceY > 20) {
            bri += 25;
            if (bri >= 255)
                bri = 255;
            moveDistanceY = 0;
            moveDistanceX = 0;
            listener.changeBrightness(bri);
        } else if (moveDistanceY < -20) {
            bri -= 25;
            if (bri < 0)
                bri = 0;
            moveDistanceY = 0;
            moveDistanceX = 0;
            listener.changeBrightness(bri);
        }
    }

    private void changeVolume() {
        // Steps are a tenth of the maximum, with no clamp here: 0.95 plus one step gives 1.05.
        float volume = VideoConfigUtils.getVolume(getContext());
        if (moveDistanceY > 20) {
            volume += 0.1f;
            moveDistanceY = 0;
            moveDistanceX = 0;
            listener.changeVolume(volume);
        } else if (moveDistanceY < -20) {
            volume -= 0.1f;
            moveDistanceY = 0;
            moveDistanceX = 0;
            listener.changeVolume(volume);
        }
    }


    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (listener != null) {
            if (listener.isLocking()) {
                // While locked, scrolls are ignored and distances do not accumulate.
                return false;
            }
            Log.e("scroll", "onScroll: x - :" + distanceX + "  ;y- :" + distanceY);

            // Compound assignment truncates the float sum to int, so 3 plus 2.6 becomes 5.
            moveDistanceX += distanceX; // 偏移量累计
            moveDistanceY += distanceY;

            if (gestureType == GestureType.FETCHING) {
                // A touch exactly on the centre line, or equal x and y distances, leaves the type
                // FETCHING, and the next scroll is tested again.
                if (Math.abs(distanceY) > Math.abs(distanceX) && Math.abs(distanceX) < 50) {
                    if (e1.getX() > getWidth() / 2)  // 右侧音频
                        gestureType = GestureType.AUDIO;
                    else if (e1.getX() < getWidth() / 2) {  // 左侧亮度
                        gestureType = GestureType.BRIGHTNESS;
                    }
                } else if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    gestureType = GestureType.PROGRESS;
                }
            }
            if (gestureType == GestureType.AUDIO) {
                changeVolume();
            } else if (gestureType == GestureType.BRIGHTNESS) {
                changeBrightness();
            } else if (gestureType == GestureType.PROGRESS) {
                changeProgress();
            }
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }


    public void setVideoGestureListener(VideoGestureListener listener) {
        this.listener = listener;
    }

}

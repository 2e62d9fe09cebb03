/*
 * Overlay that shows a title, an icon and a 16-bar meter while a setting is adjusted, then hides
 * itself. setValue shows it with a fade-in when hidden, fills bars in proportion to the value and
 * resets a countdown. The Handler runnable ticks once a second, decrementing dismissCount, and at
 * zero fades the view out; the fade-out listener then sets it GONE. Call onDestroy when the host
 * is torn down so no ticks stay queued.
 */
package com.ralrito.hitv.media.video.view;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrito.hitv.media.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class VideoConfigView extends FrameLayout {

    private TextView titleTextView;
    private ImageView imageView;
    /**
     * Bars in level order, filled by initView from ids ending in _0 to _15.
     */
    private ArrayList<FrameLayout> brightnessViewList = new ArrayList<>();
    private AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0f, 0f);
    private AlphaAnimation fadeInAnimation = new AlphaAnimation(0f, 1.0f);

    // 用于自动消失
    private int dismissCount = 0;
    /**
     * Value each setValue resets the countdown to. Ticks at 0, 1 and 2 s fade the view out 2 s
     * after the first call, and a call 1.5 s in pushes the fade to 4 s. The overlay therefore
     * stays 2 to 3 s after the last update.
     */
    private static final int DISMISS_COUNT_MAX = 2;
    private final Handler handler = new Handler();
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (dismissCount > 0) { // 自动消失倒计时
                dismissCount -= 1;
                // Rescheduling itself keeps a single chain of ticks alive; setValue starts a new
                // chain only when the view is not visible.
                handler.postDelayed(runnable, 1000);
            } else {
                if (getVisibility() == View.VISIBLE) {  // 可能已经手动消失
                    startAnimation(fadeOutAnimation);
                }
                handler.removeCallbacksAndMessages(null); // 清空消息队列
            }
        }
    };


    public VideoConfigView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public VideoConfigView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(@NonNull Context context) {
        if (isInEditMode())
            return;

        LayoutInflater.from(context).inflate(R.layout.lib_media_video_view_config, this);

        titleTextView = findViewById(R.id.text_system_config_title);
        imageView = findViewById(R.id.img_system_config_title);

        // Starting hidden makes the first setValue run the fade-in and start the countdown.
        setVisibility(GONE);

        // 淡出动画
        fadeOutAnimation.setDuration(200);
        // Only the fade-out end sets GONE, which lets the next setValue see the view as hidden and
        // fade it in again.
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        fadeInAnimation.setDuration(200);
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // 16个亮度调节条
        int totalLevel = 16;
        for (int i = 0; i < totalLevel; i++) {
            try {
                String fieldName = "view_system_config_level_" + i;
                // Ids are looked up by name through reflection on the generated R.id class. getInt
                // ignores its argument because the field is static, and a missing name is only
                // logged.
                Field filed = R.id.class.getField(fieldName);
                int id = filed.getInt(filed);
                brightnessViewList.add((FrameLayout) findViewById(id));
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * video应该destroy时调用，停止handler队列的消息
     */
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 设置当前配置信息（标题，图标）
     *
     * @param info 标题
     * @param img  图标资源
     */
    public void setConfigInfo(String info, int img) {
        titleTextView.setText(info);
        imageView.setImageResource(img);
    }

    /**
     * 设置当前配置值，主要是屏亮度调值的进度条，以及自动消失的逻辑
     *
     * @param current 0到1的浮点数值，1表示最大
     */
    public void setValue(float current) {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            startAnimation(fadeInAnimation);
            handler.post(runnable); // 自动消失
        }
        // Truncation picks the bar count: 0.5 shows bars 0 to 7 and hides 8 to 15. The min and max
        // keep both loops in range, so 1.2 shows all 16 and -0.3 hides all.
        int index = (int) (16 * current);
        for (int i = 0; i < Math.min(index, 16); i++)
            brightnessViewList.get(i).setVisibility(VISIBLE);
        for (int i = Math.max(index, 0); i < 16; i++)
            brightnessViewList.get(i).setVisibility(INVISIBLE);
        dismissCount = DISMISS_COUNT_MAX; // 中断自动消失倒计时，会再计时
    }
}

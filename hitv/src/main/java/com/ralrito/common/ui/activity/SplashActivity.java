/*
 * Runs a splash screen: onCreate inflates the layout, shows the subclass's version text and adds
 * the subclass's fragment. A CountDownTimer built in initJumpButton counts the skip label down and
 * posts a timeout when it ends; the skip label and screen touches post their own reasons. Every
 * close goes through DismissEvent on the default EventBus and ends in onDismiss on the main
 * thread, which runs a subclass callback and finishes. initJumpButton has to run before onResume,
 * which starts the timer it creates.
 */
package com.ralrito.common.ui.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.ColorRes;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralrito.common.R;
import com.ralrito.common.ui.activity.event.DismissEvent;
import com.ralrito.common.ui.activity.event.DismissReason;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 启动页面
 */
public abstract class SplashActivity extends AppCompatActivity {

    /**
     * 是否关闭了
     */
    protected boolean dismissed = false;

    /**
     * 倒计时
     */
    private CountDownTimer countDownTimer;

    /**
     * 跳过按钮
     */
    TextView jumpButton;

    /**
     * 显示版本
     */
    TextView versionText;

    /**
     * 初始化版本号
     */
    private void initVersion() {
        versionText = (TextView) findViewById(R.id.text_lib_common_activity_splash_version);
        if (getVersionText() != null) {
            versionText.setText(getVersionText());
        }
        // Zero means no color resource, so the layout's own text color stays; any other value is
        // used as a color resource id.
        if (getVersionTextColor() != 0) {
            versionText.setTextColor(getResources().getColor(getVersionTextColor()));
        }
    }

    /**
     * 子类重写实现版本命名
     * 例如："版本 v1.0.0"
     */
    protected abstract String getVersionText();

    /**
     * 子类重写实现版本命名颜色
     * 例如：R.color.white
     */
    @ColorRes
    protected abstract int getVersionTextColor();

    /**
     * 开始倒计时
     */
    private void startCountDown() {
        // CountDownTimer.start begins again from the full duration, so each return to the
        // foreground restarts the countdown.
        countDownTimer.start();
    }

    protected void initTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // From API 23, this call replaces the flags set above, dropping LAYOUT_STABLE and adding
        // dark status bar icons.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    protected void addFragment() {
        Fragment fragment = createFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_splash,fragment)
                .commit();
    }

    /**
     * 子类重写实现复写Fragment
     */
    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_common_activity_splash);
        initVersion();
        addFragment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDismiss(DismissEvent event) {
        // BY_TIMEOUT leaves dismissed false, while BY_USER and BY_SKIP set it, so a later onFinish
        // posts no timeout. BY_SKIP shares onJumpCompleted with the timeout, and BY_USER calls
        // onUserDismissed instead.
        switch (event.getReason()) {
            case BY_TIMEOUT:
                onJumpCompleted();
                finish();
                break;
            case BY_USER:
                onUserDismissed();
                dismissed = true;
                finish();
                break;
            case BY_SKIP:
                onJumpCompleted();
                dismissed = true;
                finish();
                break;
        }
    }

    /**
     * 跳转完成
     */
    protected abstract void onJumpCompleted();

    /**
     * 用户触屏关闭
     */
    protected abstract void onUserDismissed();

    /**
     * 是否触屏跳过
     */
    protected abstract boolean isTouchDismissEnabled();

    /**
     * 是否拦截跳过事件
     */
    protected abstract boolean isDismissBlocked();

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the timer while the screen is paused, so onFinish cannot post a timeout in the
        // background.
        countDownTimer.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startCountDown();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only from onStart to onStop; a DismissEvent posted while stopped is not
        // sticky and is not delivered here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only gets touches that no view consumed. On a finger lift, a
        // blocking subclass gets the default handling; otherwise BY_USER is posted if touch
        // dismissal is on.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (isDismissBlocked()) {
                return super.onTouchEvent(event);
            }
            if (isTouchDismissEnabled()) {
                //发送事件
                DismissEvent.post(DismissReason.BY_USER);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 初始化跳过按钮
     */
    protected void initJumpButton() {
        jumpButton = (TextView) findViewById(R.id.splash_btn_jump);
        jumpButton.setVisibility(View.VISIBLE);
        // Shows whole seconds plus one, so a 5000 ms duration reads 6.
        jumpButton.setText("跳过 | " + String.valueOf((getSplashDuration() / 1000L)+1));
        jumpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DismissEvent.post(DismissReason.BY_SKIP);
            }
        });
        // Ticks every 500 ms, so the label can update twice a second.
        countDownTimer = new CountDownTimer(getSplashDuration(),500L) {
            @Override
            public void onFinish() {
                // No timeout is posted when the subclass blocks dismissal or the screen was
                // already dismissed by the user or by skip.
                if (!(isDismissBlocked() || dismissed)) {
                    DismissEvent.post(DismissReason.BY_TIMEOUT);
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (jumpButton != null) {
                    // Same rounding as the starting label: 4500 ms left shows 5, and 999 ms left
                    // shows 1.
                    jumpButton.setText("跳过 | " + String.valueOf((millisUntilFinished / 1000L)+1));
                }
            }
        };
    }

    /**
     * 子类重写实现设置启动广告时间
     * 例如：返回值为 5 * 1000L
     */
    protected abstract long getSplashDuration();
}

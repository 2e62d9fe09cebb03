package com.ralrito.common.ui.activity.event;

/**
 * 关闭原因
 * BY_USER，手动关闭
 * BY_TIMEOUT，定时关闭
 * BY_SKIP，跳过关闭
 */
public enum DismissReason {
    /**
     * SplashActivity.onDismiss switches on every value. A value added here is silently ignored
     * there.
     */
    BY_USER,
    BY_TIMEOUT,
    BY_SKIP
}

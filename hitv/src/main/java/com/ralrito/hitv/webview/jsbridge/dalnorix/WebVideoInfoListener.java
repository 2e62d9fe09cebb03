/*
 * Receives the raw string a page sends through the openWebVideo bridge handler.
 */
package com.ralrito.hitv.webview.jsbridge.dalnorix;

/**
 * 网页中的 VR 视频信息（JSON）交给原生播放
 */
public interface WebVideoInfoListener {
    void openWebVideo(String webVideoInfo);
}

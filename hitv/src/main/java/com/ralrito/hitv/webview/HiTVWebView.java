/*
 * Builds a JsBridge BridgeWebView that fills this layout, and keeps one bridge handler for the
 * view's whole life, so setActionHandler can change the action handler at any time without
 * registering anything again. The other methods pass loading and lifecycle calls straight to the
 * inner view. onDestroy detaches and destroys that view, so no method should be called after it.
 */
package com.ralrito.hitv.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.ralrito.hitv.webview.jsbridge.HiTVActionHandler;
import com.ralrito.hitv.webview.jsbridge.HiTVBridgeHandler;
import com.ralrito.hitv.webview.jsbridge.dalnorix.WebVideoInfoListener;

/**
 * 承载 JsBridge 的 WebView 容器：页面的 {action, data} 调用交给 HiTVBridgeHandler（默认 handler），
 * VR 视频信息通过 "openWebVideo" handler 交给 WebVideoInfoListener。
 */
public class HiTVWebView extends FrameLayout {

    public BridgeWebView webView;

    /**
     * Created with the view and never replaced, so an action handler set before or after a page
     * loads reaches the same default handler.
     */
    private final HiTVBridgeHandler bridgeHandler = new HiTVBridgeHandler();
    private WebVideoInfoListener webVideoInfoListener;

    public HiTVWebView(Context context) {
        this(context, null);
    }

    public HiTVWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new BridgeWebView(context);
        // Turned on before any page loads so pages can use localStorage and sessionStorage, which
        // WebView leaves off by default.
        webView.getSettings().setDomStorageEnabled(true);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setDefaultHandler(bridgeHandler);
        webView.registerHandler("openWebVideo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The listener is read on each message, so one set after construction still gets
                // later calls. With none set, the message is ignored and no reply goes back to the
                // page.
                if (webVideoInfoListener != null) {
                    webVideoInfoListener.openWebVideo(data);
                }
            }
        });
    }

    public void setWebVideoInfoListener(WebVideoInfoListener listener) {
        webVideoInfoListener = listener;
    }

    public void setActionHandler(HiTVActionHandler handler) {
        bridgeHandler.setActionHandler(handler);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void reload() {
        webView.reload();
    }

    public void onResume() {
        webView.onResume();
    }

    public void onPause() {
        webView.onPause();
    }

    public void onDestroy() {
        // The view is taken out of the layout first, so a destroyed WebView is never left attached
        // to the hierarchy.
        removeView(webView);
        webView.destroy();
    }
}

package com.ralrito.hitv.webview;

import org.greenrobot.eventbus.c_2;

public class WebViewReceivedTitleEvent {

    /**
     * Private, so events are only created through postWebViewReceivedTitleEvent.
     */
    private WebViewReceivedTitleEvent() {
    }

    public String title;

    public static void postWebViewReceivedTitleEvent(String title) {
        WebViewReceivedTitleEvent event = new WebViewReceivedTitleEvent();
        event.title = title;
        c_2.e().c(event);
    }
}

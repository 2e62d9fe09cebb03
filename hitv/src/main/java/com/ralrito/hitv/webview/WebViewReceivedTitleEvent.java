/*
 * Wraps a page title in an event and posts it on the default EventBus, where the web view
 * activities' onReceivedTitle updates their toolbar.
 */
package com.ralrito.hitv.webview;

import org.greenrobot.eventbus.EventBus;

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
        // Null or empty titles are still posted; the shown subscribers skip them.
        EventBus.getDefault().post(event);
    }
}

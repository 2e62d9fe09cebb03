/*
 * Base reply body: every bridge reply carries a status holding a code and a message.
 */
package com.ralrito.hitv.webview.jsbridge;

public class HiTVJavaScriptResponse {
    public HiTVJavaScriptResponseState status = new HiTVJavaScriptResponseState();
}

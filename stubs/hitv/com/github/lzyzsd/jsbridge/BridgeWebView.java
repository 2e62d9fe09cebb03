// Stand-in for the lzyzsd JsBridge library (com.github.lzyzsd.jsbridge), which no registry serves.
// Own code. The page side (injected by BridgeWebViewClient when a page finishes loading) offers
// window.WebViewJavascriptBridge.callHandler(name, data, callback) and send(data, callback); a
// call goes through the "WebViewJavascriptBridgeNative" interface to the handler registered
// under that name (send: the default handler), and the handler's reply goes back to the page's
// callback through _handleResponse(callbackId, data).
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    static final String NATIVE_NAME = "WebViewJavascriptBridgeNative";

    static final String PAGE_SCRIPT = "(function(){if(window.WebViewJavascriptBridge){return;}"
            + "var cbs={},seq=0;"
            + "function call(name,data,cb){var id='';if(cb){id='cb_'+(++seq);cbs[id]=cb;}"
            + "if(typeof data!=='string'){data=JSON.stringify(data);}"
            + NATIVE_NAME + ".call(name||'',data==null?'':data,id);}"
            + "window.WebViewJavascriptBridge={callHandler:call,send:function(d,cb){call('',d,cb);},"
            + "_handleResponse:function(id,d){var cb=cbs[id];if(cb){delete cbs[id];cb(d);}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private BridgeHandler defaultHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeSide(), NATIVE_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /** The page side of the bridge; the client calls this when a page has loaded. */
    void injectPageScript() {
        evaluateJavascript(PAGE_SCRIPT, null);
    }

    /** Runs a page's call on the main thread and sends the handler's reply to its callback. */
    void dispatch(String handlerName, String data, final String callbackId) {
        BridgeHandler handler = handlerName == null || handlerName.isEmpty()
                ? defaultHandler : handlers.get(handlerName);
        CallBackFunction reply = new CallBackFunction() {
            @Override
            public void onCallBack(String responseData) {
                if (callbackId == null || callbackId.isEmpty()) {
                    return;
                }
                evaluateJavascript("WebViewJavascriptBridge._handleResponse("
                        + JSONObject.quote(callbackId) + "," + JSONObject.quote(responseData == null ? "" : responseData)
                        + ");", null);
            }
        };
        if (handler == null) {
            reply.onCallBack("");
            return;
        }
        handler.handler(data, reply);
    }

    private class NativeSide {
        @JavascriptInterface
        public void call(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(handlerName, data, callbackId);
                }
            });
        }
    }
}

/*
 * Receives each message the page sends over the JavaScript bridge, parses it into an action name
 * and data, and routes it to the HiTVActionHandler set through setActionHandler. Post and pop
 * actions are parsed into small field classes and handed over with no reply unless parsing fails.
 * Get and refresh actions hand over the raw data string with a listener that later serializes the
 * handler's response back to the page. Every reply goes through Gson and carries a status with a
 * code and message, and malformed requests or unknown actions get the error codes from
 * HiTVJavaScriptResponseState.
 */
package com.ralrito.hitv.webview.jsbridge;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.ralrito.hitv.webview.jsbridge.response.HiTVDeviceBindingDeviceResponse;
import com.ralrito.hitv.webview.jsbridge.response.HiTVRadioResponse;
import com.ralrito.hitv.webview.jsbridge.response.HiTVSearchResponse;
import com.ralrito.hitv.webview.jsbridge.response.HiTVShareResponse;
import com.ralrito.hitv.webview.jsbridge.response.HiTVVideoPostResponse;
import com.ralrito.hitv.webview.jsbridge.response.HiTVWebPostResponse;

public class HiTVBridgeHandler implements BridgeHandler {
    /**
     * Stays null until setActionHandler is called; while it is null, handler returns before
     * parsing and never calls the page's callback, so the page gets no reply at all.
     */
    private HiTVActionHandler actionHandler = null;

    @Override
    public void handler(String data, final CallBackFunction function) {

        if (actionHandler == null) return;
        HiTVJavaScriptAction object = null;
        try {
            // Gson throws JsonParseException for malformed text and returns null for null or empty
            // input; both end in the same request-params error below.
            object = new Gson().fromJson(data, HiTVJavaScriptAction.class);
        } catch (JsonParseException e) {
            object = null;
        }
        if (object == null) {
            // Sent straight through function rather than through bridgeCallBack, yet it yields the
            // same JSON: status code 1000 with the request-params message.
            HiTVJavaScriptResponse response = new HiTVJavaScriptResponse();
            response.status.code = HiTVJavaScriptResponseState.ERROR_CODE_REQUEST_PARAMS;
            response.status.message = HiTVJavaScriptResponseState.MESSAGE_REQUEST_PARAMS;
            function.onCallBack(new Gson().toJson(response));
        } else {
            // The action string picks the branch; each branch either forwards parsed fields to the
            // action handler or hands it a listener bound to this call's function.
            switch (object.getAction()) {
                case "get_api": {
                    // The listener may fire later; because it routes through bridgeCallBack, a
                    // null response reaches the page as a request-params error rather than as
                    // null.
                    actionHandler.getApi(new CallBackListener() {
                        @Override
                        public void callback(HiTVJavaScriptResponse response) {
                            bridgeCallBack(function, response);
                        }
                    });
                }
                break;
                case "post_share": {
                    // A missing or empty data value parses to null and gets an error reply; on
                    // success nothing is sent back, because postShare takes no listener.
                    HiTVShareResponse response = new Gson().fromJson(object.getData(), HiTVShareResponse.class);
                    if (response == null) {
                        bridgeCallBack(function, null);
                        break;
                    }
                    actionHandler.postShare(response.link_url, response.title, response.image_url, response.content);
                }
                break;
                case "post_web_scene": {
                    /*
                        网站地址
                        网站标题
                    */
                    HiTVWebPostResponse response = new Gson().fromJson(object.getData(), HiTVWebPostResponse.class);
                    if (response == null) {
                        bridgeCallBack(function, null);
                        break;
                    }
                    // Fields absent from the JSON stay null and are passed on as null, which the
                    // @Nullable parameters allow.
                    actionHandler.postWebScene(response.url, response.title);
                }
                break;
                case "post_video_scene": {
                    /*
                        视频ID
                        视频名称
                        视频缩略图URL地址
                        电视节目开播时间
                        电视节目播放时长
                        电视节目开播日期
                    */
                    HiTVVideoPostResponse response = new Gson().fromJson(object.getData(), HiTVVideoPostResponse.class);
                    if (response == null) {
                        bridgeCallBack(function, null);
                        break;
                    }
                    // Time and date fields arrive as strings and are forwarded unparsed; the
                    // bridge checks none of them.
                    actionHandler.postVideoScene(response.video_id, response.title, response.thumb, response.media_begin_time, response.media_time_length, response.media_date);
                }
                break;
                case "pop_web_scene": {
                    /*
                        作用：退出当前页面到上一级页面
                        限制：没有参数
                        返回值：没有返回值
                 */
                    actionHandler.popWebScene();
                }
                break;
                case "post_search_result_scene": {
                    /*
                        搜索的关键字
                    */

                    HiTVSearchResponse response = new Gson().fromJson(object.getData(), HiTVSearchResponse.class);
                    if (response == null) {
                        bridgeCallBack(function, null);
                        break;
                    }
                    // Only search_keyword is read from the data; Gson ignores any other keys.
                    actionHandler.postSearchScene(response.search_keyword);
                }
                break;
                case "post_radio_scene": {
                    /*
                        直播间ID
                        直播间标题
                        直播捕获的缩略图地址
                    */
                    HiTVRadioResponse response = new Gson().fromJson(object.getData(), HiTVRadioResponse.class);
                    if (response == null) {
                        bridgeCallBack(function, null);
                        break;
                    }
                    actionHandler.postRadioScene(response.video_id, response.title, response.thumb);
                }
                break;
                case "post_device_binding_scene": {
                    /*
                        待绑定设备的设备ID
                        待绑定设备的设备类型
                    */
                    HiTVDeviceBindingDeviceResponse response = new Gson().fromJson(object.getData(), HiTVDeviceBindingDeviceResponse.class);
                    if (response == null) {
                        bridgeCallBack(function, null);
                        break;
                    }
                    actionHandler.postDeviceBindingScene(response.device_id, response.device_type, response.session_key);
                }
                break;
                case "get_user_info": {
                    // Unlike the post actions, the data string is passed through unparsed, so an
                    // empty or malformed value reaches the action handler rather than producing an
                    // error reply.
                    actionHandler.getUserInfo(object.getData(), new CallBackListener() {
                        @Override
                        public void callback(HiTVJavaScriptResponse response) {
                            bridgeCallBack(function, response);
                        }
                    });
                }
                break;
                case "get_geo_info": {

                    // get_geo_info ignores any data the page sent.
                    actionHandler.getGeoInfo(new CallBackListener() {
                        @Override
                        public void callback(HiTVJavaScriptResponse response) {
                            bridgeCallBack(function, response);
                        }
                    });
                }
                break;
                case "get_scan_qr_result": {
                    /*
                        扫描二维码获得的信息
                */
                    actionHandler.getQRScanResult(object.getData(), new CallBackListener() {
                        @Override
                        public void callback(HiTVJavaScriptResponse response) {
                            bridgeCallBack(function, response);
                        }
                    });
                }
                break;
                case "get_pay_result": {
                    /*
                        支付的参数结果。JS请求App支付，并获得支付成功失败信息
                */
                    actionHandler.getPayResult(object.getData(), new CallBackListener() {
                        @Override
                        public void callback(HiTVJavaScriptResponse response) {
                            bridgeCallBack(function, response);
                        }
                    });
                }
                break;
                case "get_business_token": {
                    actionHandler.getBusinessToken(object.getData(), new CallBackListener() {
                        @Override
                        public void callback(HiTVJavaScriptResponse response) {
                            bridgeCallBack(function, response);
                        }
                    });
                }
                break;
                case "refresh_business_token": {
                    actionHandler.refreshBusinessToken(object.getData(), new CallBackListener() {
                        @Override
                        public void callback(HiTVJavaScriptResponse response) {
                            bridgeCallBack(function, response);
                        }
                    });
                }
                break;
                default: {
                    // Any action name not matched above, including a misspelled one, is answered
                    // with code 2000 and the unknown-action message.
                    HiTVJavaScriptResponse response = new HiTVJavaScriptResponse();
                    response.status.code = HiTVJavaScriptResponseState.ERROR_CODE_UNKNOWN_ACTION;
                    response.status.message = HiTVJavaScriptResponseState.MESSAGE_UNKNOWN_ACTION;
                    bridgeCallBack(function, response);
                }
                break;
            }
        }
    }

    // Each call answers through its own callback, so calls that wait (login, scan, pay) keep theirs
    // while the page makes others.
    private void bridgeCallBack(CallBackFunction callBackFunction, HiTVJavaScriptResponse response) {
        // A null response, from a failed parse or a listener called with null, is replaced by a
        // status-only response with code 1000, so the page always receives JSON.
        if (response == null) {
            response = new HiTVJavaScriptResponse();
            response.status.code = HiTVJavaScriptResponseState.ERROR_CODE_REQUEST_PARAMS;
            response.status.message = HiTVJavaScriptResponseState.MESSAGE_REQUEST_PARAMS;
        }
        // toJson takes the object's runtime class, so subclass fields such as data or result are
        // serialized along with status.
        String ret = new Gson().toJson(response);
        // The payload may hold tokens or user data, so it is not logged
        Log.e("js", "callBack");
        callBackFunction.onCallBack(ret);
    }

    public HiTVActionHandler getActionHandler() {
        return actionHandler;
    }

    /**
     * Replaces any earlier handler, and later requests go to the new one; passing null makes
     * handler drop requests silently again.
     */
    public void setActionHandler(HiTVActionHandler handler) {
        actionHandler = handler;
    }

    /**
     * Each instance is created per request and closes over that request's CallBackFunction, so
     * calling callback answers exactly that request.
     */
    public interface CallBackListener {
        public void callback(HiTVJavaScriptResponse response);
    }
}

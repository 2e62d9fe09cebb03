/*
 * Status of a bridge reply: code 0 with an empty message means success, 1000 marks malformed
 * request data and 2000 an unrecognized action.
 */
package com.ralrito.hitv.webview.jsbridge;

public class HiTVJavaScriptResponseState {

    public static final int STATUS_CODE_OK = 0;

    // 错误码
    public static final int ERROR_CODE_UNKNOWN_ACTION = 2000;
    public static final int ERROR_CODE_REQUEST_PARAMS = 1000;

    public static final String MESSAGE_UNKNOWN_ACTION = "不支持的Action参数";
    public static final String MESSAGE_REQUEST_PARAMS = "提交参数格式错误";

    public int code = STATUS_CODE_OK;
    public String message = "";
}

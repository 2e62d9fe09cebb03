/*
 * Holds one parsed page request. getAction never returns null. getData returns null for absent or
 * JSON null data, a primitive's plain text, or an object's or array's JSON text.
 */
package com.ralrito.hitv.webview.jsbridge;

import com.google.gson.JsonElement;

/**
 * 网页通过 JsBridge 提交的请求：{"action": "...", "data": {...}}，data 也可以是 JSON 字符串
 */
public class HiTVJavaScriptAction {
    private String action;
    private JsonElement data;

    public String getAction() {
        return action == null ? "" : action;
    }

    public String getData() {
        if (data == null || data.isJsonNull()) {
            return null;
        }
        return data.isJsonPrimitive() ? data.getAsString() : data.toString();
    }
}

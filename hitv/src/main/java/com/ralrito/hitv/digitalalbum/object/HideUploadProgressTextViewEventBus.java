/*
 * Empty marker event; subscribers react to its type alone.
 */
package com.ralrito.hitv.digitalalbum.object;

// 点击主页，图库时隐藏上传进度提示栏
public class HideUploadProgressTextViewEventBus {

    public HideUploadProgressTextViewEventBus() {
    }
}

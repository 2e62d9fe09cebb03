package com.ralrito.hitv.digitalalbum.object;

// 照片上传进度事件
public class PhotoUploadProgressChangeEventBus {

    /**
     * Carries no data; the event type alone is the signal.
     */
    public PhotoUploadProgressChangeEventBus() {
    }
}

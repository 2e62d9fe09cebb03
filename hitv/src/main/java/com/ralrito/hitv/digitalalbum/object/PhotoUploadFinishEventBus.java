package com.ralrito.hitv.digitalalbum.object;

// 照片上传完成
public class PhotoUploadFinishEventBus {

    /**
     * Carries no data; the event type alone is the signal.
     */
    public PhotoUploadFinishEventBus() {
    }
}

/*
 * Event carrying which cancellation, upload or backup, was requested; the field is public and also
 * has a getter and setter.
 */
package com.ralrito.hitv.digitalalbum.object;

import com.ralrito.hitv.digitalalbum.enums.CancelUploadEnums;

// 取消上传事件
public class CancelUploadEventBus {

    public CancelUploadEnums cancelUploadEnums; //取消上传或者取消备份

    public CancelUploadEventBus(CancelUploadEnums cancelUploadEnums) {
        this.cancelUploadEnums = cancelUploadEnums;
    }

    public CancelUploadEnums getCancelUploadEnums() {
        return cancelUploadEnums;
    }

    public void setCancelUploadEnums(CancelUploadEnums cancelUploadEnums) {
        this.cancelUploadEnums = cancelUploadEnums;
    }
}

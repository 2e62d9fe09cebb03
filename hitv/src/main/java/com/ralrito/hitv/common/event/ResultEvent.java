/*
 * Carries an outcome code and an optional message over EventBus. post is the only way to build
 * one. It posts sticky, so EventBus keeps the latest event and also delivers it to subscribers
 * that register afterwards.
 */
package com.ralrito.hitv.common.event;

import android.support.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;

public class ResultEvent {

    public enum ResultCode {
        SUCCESS, USER_CANCEL, NO_PERMISSION, FAILED, UNKNOWN
    }

    private ResultCode result = ResultCode.UNKNOWN;
    private String message;

    private ResultEvent() {
    }

    public ResultCode getResult() {
        return result;
    }

    @Nullable
    public String getMessage() {
        return message;
    }

    public static void post(ResultCode result, String message) {
        ResultEvent event = new ResultEvent();
        event.result = result;
        event.message = message;
        EventBus.getDefault().postSticky(event);
    }
}
